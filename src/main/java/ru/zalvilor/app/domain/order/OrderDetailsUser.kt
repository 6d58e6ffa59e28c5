/*
 * Holds a user with a required id and nullable contact fields.
 */
package ru.zalvilor.app.domain.order

data class OrderDetailsUser(
    val id: String,
    val phone: String?,
    val email: String?,
    val last_name: String?,
    val name: String?
)
