/*
 * Carries the order-placement fields; certificate_pin and properties may be null.
 */
package ru.zalvilor.app.domain.shop.make_order

data class MakeOrderRequest(
    val certificate: String,
    val certificate_pin: String?,
    val promocode: String,
    val delivery_id: Int,
    val loyality: Int,
    val properties: Properties?,
    val save: Boolean,
    val comment: String,
    val fcm_token: String? = null,
    val hcm_token: String? = null
)
