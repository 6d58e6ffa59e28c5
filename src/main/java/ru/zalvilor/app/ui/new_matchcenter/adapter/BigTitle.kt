/*
 * A MatchCenterItem carrying one title string, equal to another by that text alone.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class BigTitle(val title: String) : MatchCenterItem
