/*
 * Mutable holder of a numeric uid plus optional email, names and photo.
 */
package ru.zalvilor.app.domain.mail_ru

data class LoginMailRuBody(
    var uid: Int,
    var email: String?,
    var first_name: String?,
    var last_name: String?,
    var account_photo: String?
)
