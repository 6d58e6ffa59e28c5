package ru.zalvilor.app.domain.shop

/**
 * quantity is a String here, unlike the Int quantity in UpdateNamingProductBody.
 */
data class ShopOffers(
    val id: Int,
    val quantity: String, // Количество товара
    val size: String,
    val base_price: Int, // Базовая стоимость товара
    val discount_price: Int, // Цена со скидкой
    val discount: Int, // процент скидки
    val currency: String, // Валюта
    val price: Int
)
