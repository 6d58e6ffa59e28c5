/*
 * Reports opening a shop order's details, passing the integer order id under "OrderID".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventShopDetailsOpened(orderId: Int) : ParameterizedEvent(
    "shop_details_opened", "OrderID" to orderId
)
