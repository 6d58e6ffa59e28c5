/*
 * Groups the three token strings as one immutable value.
 */
package ru.zalvilor.app.repository

data class TokenPreferences(
    val token: String,
    val refreshToken: String,
    val hawkToken: String,
)
