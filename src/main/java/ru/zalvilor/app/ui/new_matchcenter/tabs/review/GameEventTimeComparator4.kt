/*
 * Orders GameEvent items by their time strings, compared lexicographically, so an unpadded "9:00"
 * sorts after "10:00".
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import java.util.Comparator

import ru.zalvilor.app.ui.new_matchcenter.adapter.GameEvent

class GameEventTimeComparator4<T> : Comparator<GameEvent> {
    override fun compare(o1: GameEvent, o2: GameEvent): Int {
        return compareValues(o1.time, o2.time)
    }

}
