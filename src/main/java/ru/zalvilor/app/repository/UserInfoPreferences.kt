package ru.zalvilor.app.repository

/**
 * The signed-in user's details as stored in the preferences; -1 and empty strings mean not stored.
 */
data class UserInfoPreferences(
    val userId: Int,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
)
