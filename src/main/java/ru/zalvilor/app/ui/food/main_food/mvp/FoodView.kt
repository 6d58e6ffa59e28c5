package ru.zalvilor.app.ui.food.main_food.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodMenuStId
import ru.zalvilor.app.domain.food.OrderList

/**
 * Each result has its own callback. Only the catalog error carries a message; both cart errors
 * carry none.
 */
interface FoodView : MvpView {

    fun onLoadCatalogError(error: String)
    fun onLoadCatalogWithCart(catalog: List<FoodMenuStId>)
    fun onLoadCart(list: List<FoodCartItem>)
    fun onLoadCartError()
    fun onUpdateCartError()
    fun onUpdateCartSuccess(list: List<FoodCartItem>)
    fun onLoadOrderList(orderList: List<OrderList>)
    fun onUpdateCatalogWithCart(catalog: List<FoodMenuStId>)
}
