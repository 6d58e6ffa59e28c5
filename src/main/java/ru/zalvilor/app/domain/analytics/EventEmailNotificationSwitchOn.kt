/*
 * Name-only event for turning email notifications on, the counterpart of
 * EventEmailNotificationSwitchOff.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventEmailNotificationSwitchOn : ParameterizedEvent("email_notification_switch_on")
