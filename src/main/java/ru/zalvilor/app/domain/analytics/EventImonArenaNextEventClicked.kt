/*
 * A ParameterizedEvent with no parameters, named imonarena_next_event_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaNextEventClicked : ParameterizedEvent("imonarena_next_event_clicked")
