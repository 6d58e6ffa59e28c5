/*
 * Constructs ParameterizedEvent with one constant name; the class holds no state.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaGenderFemaleChangeSuccess : ParameterizedEvent("imonarena_gender_female_change_success")
