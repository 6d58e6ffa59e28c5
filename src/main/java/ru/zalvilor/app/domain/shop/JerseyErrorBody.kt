/*
 * Holds an error's code and message, either of which may be null.
 */
package ru.zalvilor.app.domain.shop

data class JerseyErrorBody(
    val code: String?,
    val message: String?
)
