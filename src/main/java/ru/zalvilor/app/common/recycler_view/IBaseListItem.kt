package ru.zalvilor.app.common.recycler_view

/** A row of a list of mixed rows; [type] is its view type. */
interface IBaseListItem {
    val type: Int
}
