/*
 * Wraps a single non-null integer summ value and nothing else.
 */
package ru.zalvilor.app.domain.shop

data class PodeliBody(
    val summ: Int
)
