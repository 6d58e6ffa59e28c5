/*
 * Orders TypeAndTime keys by their time strings, compared lexicographically, so an unpadded "9:00"
 * sorts after "10:00".
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import java.util.Comparator

import ru.zalvilor.app.ui.new_matchcenter.adapter.TypeAndTime

class TypeAndTimeComparator<T> : Comparator<TypeAndTime> {
    override fun compare(o1: TypeAndTime, o2: TypeAndTime): Int {
        return compareValues(o1.time, o2.time)
    }
}
