/*
 * Adds nothing to ParameterizedEvent beyond the constant event name it passes up.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraNotificationClicked : ParameterizedEvent("imonarena_extra_notification_clicked")
