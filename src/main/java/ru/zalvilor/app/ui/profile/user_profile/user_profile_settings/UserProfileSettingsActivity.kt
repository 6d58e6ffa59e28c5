package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings

/**
 * Extra key for the user profile; senders and readers must share it.
 */
const val USER_PROFILE = "profile"
