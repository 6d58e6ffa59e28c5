/*
 * Carries user_id and child_id together with the new name, birthday and gender.
 */
package ru.zalvilor.app.domain.child

data class ChildUpdate(
    val user_id: Int,
    val child_id: Int,
    val firstName: String,
    val birthday: String,
    val gender: Int
)
