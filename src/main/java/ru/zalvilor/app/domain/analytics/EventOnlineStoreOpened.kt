/*
 * Builds the online_store_opened analytics event with a single source parameter.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventOnlineStoreOpened(source: String) : ParameterizedEvent(
        "online_store_opened",
        "source" to source)
