package ru.zalvilor.app.ui.profile_new.settings.change_user_info

/**
 * Senders and readers must use these same key constants.
 */
const val USER_INFO = "USER_INFO"
const val FROM_MAKE_ORDER = "FROM_MAKE_ORDER"

const val SUCCESS_CODE_FOR_IMAGE = 1511
