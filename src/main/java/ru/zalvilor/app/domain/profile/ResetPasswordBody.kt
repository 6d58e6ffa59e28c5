/*
 * Holds a single email string, which cannot be null here.
 */
package ru.zalvilor.app.domain.profile

data class ResetPasswordBody(
    val email: String
)
