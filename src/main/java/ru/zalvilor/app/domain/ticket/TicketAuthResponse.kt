/*
 * Holds an access token with its token_type, expires_in, scope and jti, all non-null.
 */
package ru.zalvilor.app.domain.ticket

data class TicketAuthResponse(
    val access_token: String,
    val token_type: String,
    val expires_in: Int,
    val scope: String,
    val jti: String
)
