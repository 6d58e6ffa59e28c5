/*
 * A ParameterizedEvent with no parameters, named imonarena_name_change_succes.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaNameChangeSucces : ParameterizedEvent("imonarena_name_change_succes")
