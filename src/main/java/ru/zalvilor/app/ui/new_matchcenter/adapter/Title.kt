/*
 * A MatchCenterItem holding one plain title string, compared by value.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class Title(val title: String) : MatchCenterItem
