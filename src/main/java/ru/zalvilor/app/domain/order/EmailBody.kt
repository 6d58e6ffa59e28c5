/*
 * Holds a single email string, which is allowed to be null.
 */
package ru.zalvilor.app.domain.order

data class EmailBody(
    val email: String?
)
