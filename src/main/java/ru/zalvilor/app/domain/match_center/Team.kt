/*
 * Pairs a nullable integer id with a nullable name; generated equality compares both fields.
 */
package ru.zalvilor.app.domain.match_center

data class Team(
    val id: Int?,
    val name: String?
)
