/*
 * Order status, where name, description and color may be null but weight cannot.
 */
package ru.zalvilor.app.domain.order

data class OrderDetailsStatus(
    val name: String?,
    val description: String?,
    val color:String?,
    val weight:String
)
