/*
 * Holds an integer id and a Double balance, both non-null.
 */
package ru.zalvilor.app.domain.loyalty

data class OrderSuccess(
    var balance: Double,
    var id: Int
)
