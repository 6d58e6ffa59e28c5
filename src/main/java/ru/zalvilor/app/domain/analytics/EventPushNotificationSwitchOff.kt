/*
 * Declares the push_notification_switch_off analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPushNotificationSwitchOff : ParameterizedEvent("push_notification_switch_off")
