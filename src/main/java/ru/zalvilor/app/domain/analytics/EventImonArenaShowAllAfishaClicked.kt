/*
 * A ParameterizedEvent with no parameters, named imonarena_show_all_afisha_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaShowAllAfishaClicked : ParameterizedEvent("imonarena_show_all_afisha_clicked")
