/*
 * A ParameterizedEvent named KHL_broadcast_opened, passing eventDetails under the content_name
 * key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventKHLBroadcastClicked(eventDetails: String) : ParameterizedEvent("KHL_broadcast_opened", "content_name" to eventDetails)
