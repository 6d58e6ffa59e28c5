/*
 * Broadcast click event that sends the given details string under the key "content_name".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventBroadcastClicked(eventDetails: String) : ParameterizedEvent("broadcast_clicked", "content_name" to eventDetails)
