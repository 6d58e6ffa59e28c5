/*
 * A MatchCenterItem holding one role title string, compared by value.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class RoleTitle(val title: String) : MatchCenterItem
