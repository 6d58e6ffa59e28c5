/*
 * A ParameterizedEvent with no parameters, named imonarena_phone_number_change_try.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaPhoneNumberChangeTry : ParameterizedEvent("imonarena_phone_number_change_try")
