/*
 * A ParameterizedEvent with no parameters, named imonarena_mail_change_success.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaMailChangeSuccess : ParameterizedEvent("imonarena_mail_change_success")
