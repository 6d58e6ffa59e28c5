/*
 * Event for opening the notifications screen, with source always "extra" and no caller input.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraNotificationsOpened : ParameterizedEvent("extra_notifications_opened", "source" to "extra")
