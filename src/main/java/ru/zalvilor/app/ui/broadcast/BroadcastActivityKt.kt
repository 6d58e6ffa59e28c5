@file:JvmName("BroadcastActivityKt")

package ru.zalvilor.app.ui.broadcast

/**
 * Intent extra keys read by BroadcastActivity.onCreate.
 */
const val LINK_EXTRA = "link"

const val TOOLBAR_TITLE = "toolbarTitle"

const val IS_OMSK = "is_omsk"
