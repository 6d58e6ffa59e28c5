package ru.zalvilor.app.ui.profile.user_profile

/**
 * Readers and writers of the token setting must use this same key; changing it loses entries saved
 * under the old value.
 */
const val TOKEN_SETTINGS_KEY = "token"
