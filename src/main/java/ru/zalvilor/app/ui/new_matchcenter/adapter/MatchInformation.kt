/*
 * Match-center item with an icon resource id, title and optional value.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class MatchInformation(val icon: Int, val title: String, val value: String?) : MatchCenterItem {
}
