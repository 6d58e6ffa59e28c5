/*
 * Name-only event for turning email notifications off, paired with EventEmailNotificationSwitchOn.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventEmailNotificationSwitchOff : ParameterizedEvent("email_notification_switch_off")
