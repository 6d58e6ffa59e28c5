/*
 * Pairs an ok success flag with text for an error-message reply.
 */
package ru.zalvilor.app.domain.error_bot

data class ErrorMessageResponse(
    val ok: Boolean,
    val text: String
)
