/*
 * Pairs an award's identifier and text with an icon string; as a plain class it compares by
 * reference.
 */
package ru.zalvilor.app.domain.team

class AwardWithIcon(
    val id: Int,
    val text: String,
    val icon: String)
