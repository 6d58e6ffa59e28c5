/*
 * Request body that pairs an integer quantity with NamingProduct params.
 */
package ru.zalvilor.app.domain.shop

data class UpdateNamingProductBody(
    val quantity: Int,
    val params: NamingProduct
)
