/*
 * Result value where id and type may be null, but error and errorCode are non-null strings.
 */
package ru.zalvilor.app.domain.shop

data class GetProductIdFromUrlResponse(
    val id: String?,
    val error: String,
    val errorCode: String,
    val type: String?
)
