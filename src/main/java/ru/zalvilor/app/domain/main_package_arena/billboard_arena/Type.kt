/*
 * Immutable pair of a nullable id and name, used as the type field of Billboard.
 */
package ru.zalvilor.app.domain.main_package_arena.billboard_arena

data class Type(
    val id: Int?,
    val name: String?
)
