/*
 * Response body that carries only a success flag.
 */
package ru.zalvilor.app.domain.shop

data class SuccessBody(
    val success: Boolean
)
