/*
 * Pairs a user string with a secret string as an immutable value.
 */
package ru.zalvilor.app.domain.order

data class AuthBodyShop(
    val user: String,
    val secret: String
)
