/*
 * Declares the "shop_orders_opened" event, calling ParameterizedEvent with the name alone and no
 * pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventShopOrdersOpened :
    ParameterizedEvent(
        "shop_orders_opened"
    )
