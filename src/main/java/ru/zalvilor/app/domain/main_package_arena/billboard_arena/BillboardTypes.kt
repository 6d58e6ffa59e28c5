/*
 * Immutable pair of a nullable id and name, the same shape as Type.
 */
package ru.zalvilor.app.domain.main_package_arena.billboard_arena

data class BillboardTypes(
    val id: Int?,
    val name: String?
)
