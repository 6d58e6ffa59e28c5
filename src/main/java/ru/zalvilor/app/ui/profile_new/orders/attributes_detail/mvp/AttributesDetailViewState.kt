/*
 * Screen state: the order's loading progress, loaded details or error.
 */
package ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp

import ru.zalvilor.app.domain.order.OrderDetails
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class AttributesDetailViewState(
    val order: DataState<OrderDetails>
)
