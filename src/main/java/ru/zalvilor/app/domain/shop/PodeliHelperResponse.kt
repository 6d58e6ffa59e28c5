/*
 * Bundles an optional Podeli list with an error flag and a nullable errorCode.
 */
package ru.zalvilor.app.domain.shop

data class PodeliHelperResponse (
    val podeli: List<Podeli>?,
    val error: Boolean,
    val errorCode: String?
)
