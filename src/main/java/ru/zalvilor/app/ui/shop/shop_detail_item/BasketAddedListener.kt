package ru.zalvilor.app.ui.shop.shop_detail_item

import android.os.Bundle

// Извлечённый класс из лямбды в fillBasketInfo(): открывает корзину после добавления товара

class BasketAddedListener(
    private val fragment: ShopDetailItemFragment
) : Function2<String, Bundle, Unit> {

    override fun invoke(requestKey: String, result: Bundle) {
        // A missing key reads as false, so the basket opens only on an explicit true.
        val opened = result.getBoolean("product_added_cart_extra_key")
        if (opened) fragment.openBasketFragment()
    }
}
