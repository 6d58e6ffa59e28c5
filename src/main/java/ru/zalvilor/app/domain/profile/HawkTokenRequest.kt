/*
 * Holds a single hawk token string, with no behaviour of its own.
 */
package ru.zalvilor.app.domain.profile

data class HawkTokenRequest(
    val hawk_token: String
)
