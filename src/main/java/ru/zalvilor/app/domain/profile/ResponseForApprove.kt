/*
 * Holds an SMS code and a URL code, plus an optional password defaulting to null.
 */
package ru.zalvilor.app.domain.profile

data class ResponseForApprove (
    val smsCode: String,
    val urlCode: String,
    val password: String? = null
)
