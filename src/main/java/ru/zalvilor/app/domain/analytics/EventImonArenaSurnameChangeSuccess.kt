/*
 * A ParameterizedEvent with no parameters, named imonarena_surname_change_success.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaSurnameChangeSuccess : ParameterizedEvent("imonarena_surname_change_success")
