/*
 * Carries only the ok success flag of an image error-message reply.
 */
package ru.zalvilor.app.domain.error_bot

data class ErrorMessageWithImageResponse(
    val ok: Boolean,
)
