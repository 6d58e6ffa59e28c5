/*
 * Groups three immutable strings: key, refresh token and expiration date.
 */
package ru.zalvilor.app.domain.profile

data class ActualToken(
        val key: String,
        val refresh_token: String,
        val expiration_date: String
)
