/*
 * Holds a season's id with its start and end years, all non-null ints.
 */
package ru.zalvilor.app.domain.team

data class Season(
        val end_year: Int,
        val id: Int,
        val start_year: Int
)
