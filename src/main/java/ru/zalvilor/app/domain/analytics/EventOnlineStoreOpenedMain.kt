/*
 * Builds the merch_opened event, sending the given title under the item key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventOnlineStoreOpenedMain(title: String) : ParameterizedEvent(
        "merch_opened",
        "item" to title)
