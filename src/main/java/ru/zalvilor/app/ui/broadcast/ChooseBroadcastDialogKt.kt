@file:JvmName("ChooseBroadcastDialogKt")

package ru.zalvilor.app.ui.broadcast

/**
 * Argument keys shared by ChooseBroadcastDialog.newInstance and onViewCreated.
 */
const val NAME = "NAME"

const val URL = "URL"

const val URL_KHL = "URL_KHL"

const val URL_MATCH_TV = "URL_MATCH_TV"
