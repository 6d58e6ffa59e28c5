/*
 * Declares the push_notification_switch_on analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPushNotificationSwitchOn : ParameterizedEvent("push_notification_switch_on")
