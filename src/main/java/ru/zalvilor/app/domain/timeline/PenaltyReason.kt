/*
 * Reason given for a penalty, with an identifier, numeric code and title.
 */
package ru.zalvilor.app.domain.timeline

data class PenaltyReason(
    val id: Int,
    val code: Int,
    val title: String
)
