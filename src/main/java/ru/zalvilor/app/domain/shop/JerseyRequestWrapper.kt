/*
 * Bundles a whole-number quantity with the jersey print options held in cart_properties.
 */
package ru.zalvilor.app.domain.shop

data class JerseyRequestWrapper (
        val quantity: Int,
        val cart_properties: JerseyRequestParams
)
