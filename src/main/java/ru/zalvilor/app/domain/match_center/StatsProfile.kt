/*
 * Carries a first name, last name and position as strings, each of which may be null.
 */
package ru.zalvilor.app.domain.match_center

data class StatsProfile(
    val first_name: String?,
    val last_name: String?,
    val position: String?
)
