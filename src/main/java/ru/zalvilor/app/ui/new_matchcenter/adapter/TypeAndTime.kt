/*
 * Immutable value bundling a GameEvent.Type with its time, period, team and event number.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class TypeAndTime(
        val type: GameEvent.Type,
        val time: String,
        val period: String,
        val teamId: Int,
        val eventNum: Int
)
