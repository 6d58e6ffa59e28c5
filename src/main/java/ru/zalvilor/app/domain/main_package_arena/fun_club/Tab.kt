/*
 * Pairs a nullable title with its content items; the list itself is non-null but may be empty.
 */
package ru.zalvilor.app.domain.main_package_arena.fun_club

data class Tab(
    val title: String?,
    val content_items: List<ContentItems>
)
