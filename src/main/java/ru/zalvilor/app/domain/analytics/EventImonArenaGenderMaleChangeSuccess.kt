/*
 * A ParameterizedEvent with no parameters, named imonarena_gender_male_change_success.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaGenderMaleChangeSuccess : ParameterizedEvent("imonarena_gender_male_change_success")
