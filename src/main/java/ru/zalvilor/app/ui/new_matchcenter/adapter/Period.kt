/*
 * Match-center item holding only a period number, shown by PeriodDelegate.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class Period(
    val number: Int
) : MatchCenterItem {
}
