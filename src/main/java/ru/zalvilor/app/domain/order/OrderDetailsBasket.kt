/*
 * One basket line, where only name, detail_page_url, base_price and discount cannot be null.
 */
package ru.zalvilor.app.domain.order

data class OrderDetailsBasket (
    val name:String,
    val product_id: Int?,
    val quantity: Int?,
    val price:Int?,
    val picture:String?,
    val article:String?,
    val detail_page_url:String,
    val base_price:Int,
    val discount:Int,
    val size:String?
)
