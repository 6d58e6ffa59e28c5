/*
 * Pairs an integer error code with its message text; neither may be null.
 */
package ru.zalvilor.app.domain.loyalty

data class OrderError(
    var errorCode: Int,
    var errorMessage: String
)
