package ru.zalvilor.app.domain.profile

/**
 * The password travels as its MD5 hex digest, never as plain text.
 */
data class LogInBody(
    val email: String,
    val password: String
)
