/*
 * Implements FoodView for a CommandViewState. Each of its ten calls is handed to command under the
 * method's own name, as an action that repeats the call on a view. Lists and the error text are
 * captured as they are, not copied or checked.
 */
package ru.zalvilor.app.ui.food.main_food.mvp

import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodMenu
import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.ui.common.CommandViewState

class `FoodView$$State` : CommandViewState<FoodView>(), FoodView {
    override fun onLoadCashStation(list: List<CashStation>) = command("onLoadCashStation") { it.onLoadCashStation(list) }
    override fun onLoadCashStationError() = command("onLoadCashStationError") { it.onLoadCashStationError() }
    /**
     * Only the catalog error carries a message. The other error calls send no detail.
     */
    override fun onLoadCatalogError(error: String) = command("onLoadCatalogError") { it.onLoadCatalogError(error) }
    override fun onLoadCatalogWithCart(catalog: List<FoodMenu>) = command("onLoadCatalogWithCart") { it.onLoadCatalogWithCart(catalog) }
    override fun onLoadCart(list: List<FoodCartItem>) = command("onLoadCart") { it.onLoadCart(list) }
    override fun onLoadCartError() = command("onLoadCartError") { it.onLoadCartError() }
    override fun onUpdateCartError() = command("onUpdateCartError") { it.onUpdateCartError() }
    override fun onUpdateCartSuccess(list: List<FoodCartItem>) = command("onUpdateCartSuccess") { it.onUpdateCartSuccess(list) }
    override fun onLoadOrderList(orderList: List<OrderList>) = command("onLoadOrderList") { it.onLoadOrderList(orderList) }
    /**
     * Loading and updating the catalog with the cart are separate actions under separate names,
     * though both carry the same kind of list.
     */
    override fun onUpdateCatalogWithCart(catalog: List<FoodMenu>) = command("onUpdateCatalogWithCart") { it.onUpdateCatalogWithCart(catalog) }
}
