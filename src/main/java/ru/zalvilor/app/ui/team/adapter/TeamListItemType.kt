/*
 * Its ordinals are the view-type numbers TeamAdapter compares against, so reordering the entries
 * changes them.
 */
package ru.zalvilor.app.ui.team.adapter

enum class TeamListItemType {
    PLAYER, ROLE_HEADER
}
