/*
 * Builds a "loyalty_item_clicked" event that carries the product name under the "content_name"
 * key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyItemClicked(productName: String) :
    ParameterizedEvent(
        "loyalty_item_clicked",
        "content_name" to productName
    )
