/*
 * Kinds of row in the play-off list: title, subtitle and item rows.
 */
package ru.zalvilor.app.ui.tournament.play_off.view_holders.models

enum class PlayOffListItemType {
    TITLE,
    SUBTITLE,
    ITEM
}
