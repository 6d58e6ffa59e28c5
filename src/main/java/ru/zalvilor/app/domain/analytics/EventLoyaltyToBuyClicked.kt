/*
 * Builds a "loyalty_to_buy_clicked" event that carries the product name under the "content_name"
 * key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoyaltyToBuyClicked(productName: String) :
    ParameterizedEvent(
        "loyalty_to_buy_clicked",
        "content_name" to productName
    )
