/*
 * Holds a name, order and id, each of which may be null.
 */
package ru.zalvilor.app.domain.ticket

data class ActionTypeWeb(
    val name: String?,
    val order: Int?,
    val id: Int?,
)
