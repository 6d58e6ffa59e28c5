/*
 * Wraps a non-null list of Billboard entries under the events field.
 */
package ru.zalvilor.app.domain.main_package_arena.billboard_arena

data class Billboards(
    val events: List<Billboard>
)
