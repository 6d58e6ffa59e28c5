/*
 * Builds the Omsk_broadcast_opened event, sending eventDetails under the content_name key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventOmskBroadcastClicked(eventDetails: String) : ParameterizedEvent(
        "Omsk_broadcast_opened",
        "content_name" to eventDetails
)
