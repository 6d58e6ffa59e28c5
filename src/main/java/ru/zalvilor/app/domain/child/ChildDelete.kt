/*
 * Pairs a user_id with a child_id to identify one child for deletion.
 */
package ru.zalvilor.app.domain.child

data class ChildDelete(
    val user_id: Int,
    val child_id: Int
)
