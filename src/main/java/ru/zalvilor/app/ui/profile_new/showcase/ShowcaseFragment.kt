package ru.zalvilor.app.ui.profile_new.showcase

/**
 * Each key's string value equals its constant name.
 */
const val CURRENT_USER_ID = "CURRENT_USER_ID"

const val CURRENT_STATUS = "CURRENT_STATUS"
