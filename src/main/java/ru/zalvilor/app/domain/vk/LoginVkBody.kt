/*
 * Login request body with user id, email, names and photo; every field is var, so it can be
 * changed after construction.
 */
package ru.zalvilor.app.domain.vk

data class LoginVkBody(
    var uid: Int,
    var email: String,
    var first_name: String,
    var last_name: String,
    var account_photo: String
)
