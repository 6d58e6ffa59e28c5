/*
 * A ParameterizedEvent with no parameters, named imonarena_second_name_change_success.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaSecondNameChangeSuccess : ParameterizedEvent("imonarena_second_name_change_success")
