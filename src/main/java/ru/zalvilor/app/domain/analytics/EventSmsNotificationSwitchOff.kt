/*
 * Parameterless event recorded when SMS notifications are switched off.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventSmsNotificationSwitchOff : ParameterizedEvent(
    "sms_notification_switch_off"
)
