/*
 * A ParameterizedEvent with no parameters, named logout_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLogoutClicked : ParameterizedEvent("logout_clicked")
