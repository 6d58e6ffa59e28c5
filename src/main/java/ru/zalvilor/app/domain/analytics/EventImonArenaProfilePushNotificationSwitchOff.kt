/*
 * A ParameterizedEvent with no parameters, named imonarena_profile_push_notification_switch_off.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaProfilePushNotificationSwitchOff : ParameterizedEvent("imonarena_profile_push_notification_switch_off")
