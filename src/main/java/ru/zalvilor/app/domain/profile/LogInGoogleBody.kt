/*
 * Holds an email plus an optional first name, last name and account photo.
 */
package ru.zalvilor.app.domain.profile

data class LogInGoogleBody (
    var email: String,
    var first_name: String?,
    var last_name: String?,
    var account_photo: String?
)
