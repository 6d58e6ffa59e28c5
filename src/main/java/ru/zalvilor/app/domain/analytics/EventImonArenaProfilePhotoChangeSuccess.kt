/*
 * A ParameterizedEvent with no parameters, named imonarena_profile_photo_change_success.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaProfilePhotoChangeSuccess : ParameterizedEvent("imonarena_profile_photo_change_success")
