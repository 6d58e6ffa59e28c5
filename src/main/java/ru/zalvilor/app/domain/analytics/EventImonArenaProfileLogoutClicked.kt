/*
 * A ParameterizedEvent with no parameters, named imonarena_profile_logout_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaProfileLogoutClicked : ParameterizedEvent("imonarena_profile_logout_clicked")
