/*
 * Loads the food section's cash station, menu and cart, and merges cart amounts into the menu
 * before passing results to the view. Each request goes through asyncQuery and globalReload,
 * reports failures to the view, resubscribes via retry() and is registered with untilDestroy.
 * getCatalogWithCart stores the menu in oldListMenu, and updateCartItems later merges the updated
 * cart into that stored menu, so getCatalogWithCart has to complete first.
 */
package ru.zalvilor.app.ui.food.main_food.mvp

import com.arellomobile.mvp.InjectViewState
import com.google.android.exoplayer2.util.Log
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ru.zalvilor.app.data.gateway.FoodGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodMenu
import ru.zalvilor.app.domain.food.UpdateFoodCartItem
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class FoodPresenter : ReactivePresenter<FoodView>() {
    /**
     * Holds the menu from the last successful getCatalogWithCart. Until that runs it is empty, so
     * a cart update merges onto nothing and the view receives an empty list.
     */
    var oldListMenu: List<FoodMenu> = listOf()

    fun getCashStation() {
        val subscribe = globalReload(asyncQuery(FoodGateway.getCashStation()))
                .doOnError { viewState.onLoadCashStationError() }
                .retry()
                .subscribe { result ->
                    result?.let {
                        viewState.onLoadCashStation(it)
                    } ?: kotlin.run {
                        viewState?.onLoadCashStationError()
                    }
                }

        untilDestroy(subscribe)
    }


    fun getFoodCatalog() {
        val subscribe = globalReload(asyncQuery(FoodGateway.getMenuGroup()))
                .doOnError { viewState?.onLoadCatalogError(it.message.toString()) }
                .retry()
                .subscribe { result ->
                    result?.let {
                        viewState.onLoadCatalogWithCart(it)
                    } ?: kotlin.run {
                        viewState.onLoadCatalogError("")
                    }
                }

        untilDestroy(subscribe)
    }


    fun updateCartItems(token: String, items: List<UpdateFoodCartItem>) {
        val subscribe = globalReload(asyncQuery(FoodGateway.addCartItems(token, items)))

                .doOnError { viewState.onUpdateCartError() }
                .retry()
                .subscribe { result ->
                    result?.let {
                        // The server's response to the update is treated as the new cart and
                        // applied to the cached menu in oldListMenu.
                        val list = getCatalogWithCartLogic(it, oldListMenu)
                        viewState.onUpdateCatalogWithCart(list)
                    } ?: kotlin.run {
                        viewState.onUpdateCartError()
                    }
                }

        untilDestroy(subscribe)
    }


    fun getCart(token: String) {
        val subscribe = globalReload(asyncQuery(FoodGateway.getCart(token)))
                .doOnError { viewState.onLoadCartError() }
                .retry()
                .subscribe { result ->
                    result?.let {
                        viewState.onLoadCart(it)

                    } ?: kotlin.run {
                        viewState.onLoadCartError()
                    }
                }

        untilDestroy(subscribe)
    }

    fun getCatalogWithCart(token: String) {
        val observable = FoodGateway.getCart(token)
        val observable1 = FoodGateway.getMenuGroup()
        // zip emits only once both requests succeed, with t1 the cart and t2 the menu. If either
        // request fails, the error is only logged and retry() runs both requests again.
        val zipSingleObservable: Single<List<FoodMenu>> = Single.zip(observable, observable1,
                BiFunction { t1, t2 ->
                    oldListMenu = t2
                    getCatalogWithCartLogic(t1, t2)
                })

        val subscribe = globalReload(asyncQuery(zipSingleObservable))
                .doOnError { Log.d("TAG", it.localizedMessage) }
                .retry()
                .subscribe { viewState.onLoadCatalogWithCart(it) }

        untilDestroy(subscribe)
    }


    // Copies the cart amounts onto the matching catalog items
    fun getCatalogWithCartLogic(cart: List<FoodCartItem>, catalog: List<FoodMenu>): List<FoodMenu> {
        // As a side effect, the view also receives the raw cart before the merge.
        viewState.onLoadCart(cart)
        // Mutates the items in place and returns the same list. For example, a cart entry for item
        // id 7 with amount 2 sets amount 2 on menu item 7, while items absent from the cart keep
        // their previous amount.
        catalog.map {
            it.menu_items?.map { menuItems ->
                cart.map { cartItems ->
                    if (cartItems.menu_item!!.id == menuItems.id) menuItems.amount = cartItems.amount!!
                }
            }
        }
        return catalog
    }
}
