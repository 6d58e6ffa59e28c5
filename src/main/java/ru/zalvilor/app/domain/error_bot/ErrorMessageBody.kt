/*
 * Holds the target chat id and text of an error message.
 */
package ru.zalvilor.app.domain.error_bot

data class ErrorMessageBody(
    val chat_id: Long,
    val text: String,
)
