// Stand-in for the Yandex AppMetrica SDK's e-commerce events (not served): plain holders of what
// the app puts in them, handed to IReporter.reportECommerce, which records them.
package com.yandex.metrica.ecommerce

data class ECommerceAmount(val value: Double, val unit: String)

data class ECommercePrice(val fiat: ECommerceAmount)

class ECommerceScreen {
    var name: String? = null
    var categoriesPath: List<String>? = null
    var searchQuery: String? = null
}

class ECommerceProduct(val sku: String) {
    var name: String? = null
    var categoriesPath: List<String>? = null
    var actualPrice: ECommercePrice? = null
    var originalPrice: ECommercePrice? = null
}

class ECommerceReferrer

data class ECommerceCartItem(val product: ECommerceProduct, val revenue: ECommercePrice, val quantity: Double)

data class ECommerceOrder(val identifier: String, val cartItems: List<ECommerceCartItem>)

/** One event: its type and the screen, product, referrer, cart item or order it carries. */
class ECommerceEvent private constructor(val type: String, val payload: Any, val referrer: ECommerceReferrer? = null) {
    companion object {
        fun showScreenEvent(screen: ECommerceScreen) = ECommerceEvent("show_screen", screen)
        fun showProductDetailsEvent(product: ECommerceProduct, referrer: ECommerceReferrer?) =
            ECommerceEvent("show_product_details", product, referrer)
        fun addCartItemEvent(item: ECommerceCartItem) = ECommerceEvent("add_cart_item", item)
        fun removeCartItemEvent(item: ECommerceCartItem) = ECommerceEvent("remove_cart_item", item)
        fun beginCheckoutEvent(order: ECommerceOrder) = ECommerceEvent("begin_checkout", order)
        fun purchaseEvent(order: ECommerceOrder) = ECommerceEvent("purchase", order)
    }
}
