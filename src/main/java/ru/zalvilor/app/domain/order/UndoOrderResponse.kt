/*
 * Holds a reply of three non-null strings: result, response and error text.
 */
package ru.zalvilor.app.domain.order

data class UndoOrderResponse(
    val result: String,
    val response: String,
    val error_text: String
)
