/*
 * Holds a card number plus numeric ids and names for its status and type.
 */
package ru.zalvilor.app.domain.shop

data class Card (
    val num: String,
    val statusId: Int,
    val statusName: String,
    val typeId: Int,
    val typeName: String
)
