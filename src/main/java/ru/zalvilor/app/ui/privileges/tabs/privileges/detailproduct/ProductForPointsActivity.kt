package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct

/**
 * Key names shared by sender and reader; both sides must use these exact strings.
 */
const val ITEM_ID = "ITEM_ID"
const val STATUS_ID = "STATUS_ID"
