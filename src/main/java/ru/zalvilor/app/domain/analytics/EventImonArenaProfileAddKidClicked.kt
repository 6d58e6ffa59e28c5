/*
 * A ParameterizedEvent with no parameters, named imonarena_profile_add_kid_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaProfileAddKidClicked : ParameterizedEvent("imonarena_profile_add_kid_clicked")
