/*
 * Turns shop actions into AppMetrica e-commerce events and reports them straight to the SDK,
 * without going through the Analytics delegates. Each method builds SDK products or orders from a
 * ShopEvent or a BasketItem list, wraps them with the matching ECommerceEvent factory and sends
 * them through a reporter looked up with the same key on every call. Amounts are in RUB, every
 * cart item has quantity 1.0, and the original price is set to the actual price. Basket lists go
 * through convertBasketItemToECommerceCartItem, which passes each item to createProduct.
 */
package ru.zalvilor.app.analytics

import android.content.Context

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.ecommerce.ECommerceAmount
import com.yandex.metrica.ecommerce.ECommerceCartItem
import com.yandex.metrica.ecommerce.ECommerceEvent
import com.yandex.metrica.ecommerce.ECommerceOrder
import com.yandex.metrica.ecommerce.ECommercePrice
import com.yandex.metrica.ecommerce.ECommerceProduct
import com.yandex.metrica.ecommerce.ECommerceReferrer
import com.yandex.metrica.ecommerce.ECommerceScreen

import ru.zalvilor.app.domain.shop.basket.BasketItem

object ShopUserEvent {

    /**
     * Reports a screen view, with the category path, screen name and search query copied as given.
     */
    fun openScreen(context: Context,categoryPath: List<String>, viewName: String, searchRequest: String) {
        val screen = ECommerceScreen().apply {
            this.categoriesPath = categoryPath
            this.name = viewName
            this.searchQuery = searchRequest

        }
        val event = ECommerceEvent.showScreenEvent(screen)
        YandexMetrica.getReporter(context, "YOUR_APPMETRICA_API_KEY").reportECommerce(event)
    }

    /**
     * Product page view; unlike the basket methods, it also sends the category path, along with an
     * empty referrer.
     */
    fun openProductPage(context: Context, item: ShopEvent){
        val actualPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        val oldPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        val product = ECommerceProduct(item.product_id).apply {
            this.actualPrice = actualPrice
            this.originalPrice = oldPrice
            this.name = item.name
            this.categoriesPath = item.categoryPath
        }
        val event = ECommerceEvent.showProductDetailsEvent(product, ECommerceReferrer())
        YandexMetrica.getReporter(context, "YOUR_APPMETRICA_API_KEY").reportECommerce(event)
    }

    /**
     * Each call adds exactly one unit, so adding three units takes three calls.
     */
    fun addItemInBasket(context: Context, item: ShopEvent){
        val actualPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        val oldPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        val product = ECommerceProduct(item.product_id).apply {
            this.actualPrice = actualPrice
            this.originalPrice = oldPrice
            this.name = item.name
        }
        val cartItem = ECommerceCartItem(product, actualPrice, 1.0)
        val event = ECommerceEvent.addCartItemEvent(cartItem)
        YandexMetrica.getReporter(context, "YOUR_APPMETRICA_API_KEY").reportECommerce(event)
    }

    /**
     * Mirrors addItemInBasket: it removes one unit and sends no category path.
     */
    fun removeItemInBasket(context: Context, item: ShopEvent){
        val actualPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        val oldPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        val product = ECommerceProduct(item.product_id).apply {
            this.actualPrice = actualPrice
            this.originalPrice = oldPrice
            this.name = item.name
        }
        val cartItem = ECommerceCartItem(product, actualPrice, 1.0)
        val event = ECommerceEvent.removeCartItemEvent(cartItem)
        YandexMetrica.getReporter(context, "YOUR_APPMETRICA_API_KEY").reportECommerce(event)
    }

    /**
     * The integer id becomes its decimal string, so order 42 here and "42" passed to purchaseOrder
     * report the same id.
     */
    fun beginOrder(context: Context, orderId: Int, list: List<BasketItem>){
        val event = ECommerceEvent.beginCheckoutEvent(ECommerceOrder(orderId.toString(),convertBasketItemToECommerceCartItem(list)))
        YandexMetrica.getReporter(context, "YOUR_APPMETRICA_API_KEY").reportECommerce(event)
    }

    fun purchaseOrder(context: Context, orderId: String, list: List<BasketItem>){
        val event = ECommerceEvent.purchaseEvent(ECommerceOrder(orderId,convertBasketItemToECommerceCartItem(list)))
        YandexMetrica.getReporter(context, "YOUR_APPMETRICA_API_KEY").reportECommerce(event)
    }

    /**
     * Keeps the input order; an empty basket gives an empty list, and the order is then reported
     * with no items.
     */
    fun convertBasketItemToECommerceCartItem(list: List<BasketItem>): MutableList<ECommerceCartItem> {
        val templeList = mutableListOf<ECommerceCartItem>()

         for (i: BasketItem in list){
             // A null price becomes 0.0, and no category path is passed.
             val item =  ShopEvent(i.product_id.toString(), i.name, emptyList(), (i.price ?: 0).toDouble())
             templeList.add(createProduct(item))
         }
        return templeList
    }

    /**
     * Builds the cart items for orders; quantity is fixed at 1.0, and the actual price is passed
     * again as the item's price.
     */
    fun createProduct(item: ShopEvent): ECommerceCartItem {
        val actualPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        val oldPrice = ECommercePrice(ECommerceAmount(item.price, "RUB"))
        var product = ECommerceProduct(item.product_id).apply {
            this.actualPrice = actualPrice
            this.originalPrice = oldPrice
            this.name = item.name
            this.categoriesPath = item.categoryPath
        }
        return ECommerceCartItem(product, actualPrice, 1.0)
    }
}
