/*
 * Wraps a single nullable newProduct flag, so null stays distinct from false.
 */
package ru.zalvilor.app.domain.shop

data class Status(
    val newProduct: Boolean?
)
