/*
 * Wraps the activities under results; the list is non-null but may be empty.
 */
package ru.zalvilor.app.domain.main_package_arena.timetable

data class Timetable(
  val results: List<Activities>
)
