/*
 * Immutable values for creating a child linked to the given user_id.
 */
package ru.zalvilor.app.domain.child

data class ChildCreate(
    val user_id: Int,
    val firstName: String,
    val birthday: String,
    val gender: Int
)
