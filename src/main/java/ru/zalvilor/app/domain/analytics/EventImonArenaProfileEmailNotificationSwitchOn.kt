/*
 * A ParameterizedEvent with no parameters, named imonarena_profile_email_notification_switch_on.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaProfileEmailNotificationSwitchOn : ParameterizedEvent("imonarena_profile_email_notification_switch_on")
