package ru.zalvilor.app.domain.order

/**
 * The shop's answer to auth: the token the orders list is read with.
 */
data class TokenBody(
    val token: String
)
