/*
 * Describes one activity by an integer id and nullable text fields; start and finish times are
 * strings, and each has a separate Omsk variant.
 */
package ru.zalvilor.app.domain.main_package_arena.timetable

data class Activities(
  val id: Int,
  val title: String?,
  val description: String?,
  val place: String?,
  val start_at: String?,
  val start_at_omsk: String?,
  val finish_at: String?,
  val finish_at_omsk: String?,
  val image_url: String?
)
