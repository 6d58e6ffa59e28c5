/*
 * Pairs a non-null message text with a non-null email string.
 */
package ru.zalvilor.app.domain.loyalty

data class LoyaltyMessageOnMain(
        var message: String,
        var email: String
)
