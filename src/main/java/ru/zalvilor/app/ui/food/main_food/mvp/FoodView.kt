package ru.zalvilor.app.ui.food.main_food.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodMenu
import ru.zalvilor.app.domain.food.OrderList

/**
 * Each result has its own callback. Only the catalog error carries a message; the cash station
 * error and both cart errors carry none.
 */
interface FoodView : MvpView {

    fun onLoadCashStation(list: List<CashStation>)
    fun onLoadCashStationError()
    fun onLoadCatalogError(error: String)
    fun onLoadCatalogWithCart(catalog: List<FoodMenu>)
    fun onLoadCart(list: List<FoodCartItem>)
    fun onLoadCartError()
    fun onUpdateCartError()
    fun onUpdateCartSuccess(list: List<FoodCartItem>)
    fun onLoadOrderList(orderList: List<OrderList>)
    fun onUpdateCatalogWithCart(catalog: List<FoodMenu>)
}
