/*
 * One statistic row: a title plus nullable home and visitor values.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class StatisticEvent(
    val title: String, val homeCommandScore: Double?, val visitorCommandScore: Double?
) {
}
