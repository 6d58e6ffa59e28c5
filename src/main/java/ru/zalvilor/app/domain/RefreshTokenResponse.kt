/*
 * Mutable holder of a refreshed token, its expiry text, status and message.
 */
package ru.zalvilor.app.domain

data class RefreshTokenResponse (
    var token: String,
    var expiring_date:String,
    var status:Boolean,
    var message: String
)
