/*
 * A ParameterizedEvent with no parameters, named imonarena_profile_photo_change_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaProfilePhotoChangeClicked : ParameterizedEvent("imonarena_profile_photo_change_clicked")
