/*
 * Carries coaches text and a head-coach photo string, both possibly null.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class Coaches(
    val coaches: String?,
    val head_coach_photo: String?
)
