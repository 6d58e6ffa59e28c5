/*
 * Immutable value whose only field is one non-null link string.
 */
package ru.zalvilor.app.domain.shop

data class GetProductIdFromUrlBody(
    val link:String
)
