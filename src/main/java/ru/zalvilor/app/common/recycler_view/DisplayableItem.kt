package ru.zalvilor.app.common.recycler_view

/** An item of a list shown through adapter delegates. */
interface DisplayableItem
