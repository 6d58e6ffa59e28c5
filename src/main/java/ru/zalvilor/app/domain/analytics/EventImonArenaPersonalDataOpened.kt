/*
 * A ParameterizedEvent with no parameters, named imonarena_personal_data_opened.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaPersonalDataOpened : ParameterizedEvent("imonarena_personal_data_opened")
