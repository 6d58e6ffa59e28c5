/*
 * Parameterless event recorded when SMS notifications are switched on.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventSmsNotificationSwitchOn : ParameterizedEvent(
    "sms_notification_switch_on"
)
