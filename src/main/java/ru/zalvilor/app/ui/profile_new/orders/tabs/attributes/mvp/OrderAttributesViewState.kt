/*
 * Holds the order-list load state that the attributes view model publishes.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.mvp

import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class OrderAttributesViewState(
    val ordersAttributes: DataState<List<Order>>
)
