/*
 * Mutable login payload with a required integer uid and four nullable profile fields.
 */
package ru.zalvilor.app.domain.yandex

data class LoginYandexBody (var uid:Int, var email: String?, var first_name: String?,
                                var last_name: String?, var account_photo: String?)
