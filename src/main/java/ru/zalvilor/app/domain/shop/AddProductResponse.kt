/*
 * Pairs an Int quantity with optional NamingProduct params, which may be null.
 */
package ru.zalvilor.app.domain.shop

data class AddProductResponse(
    val quantity: Int,
    val params: NamingProduct?
)
