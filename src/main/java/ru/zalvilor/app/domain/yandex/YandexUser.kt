/*
 * Plain data holder for one user's profile: ids, names, sex, emails, birthday and avatar details,
 * all non-null, with equality and copy from the data class.
 */
package ru.zalvilor.app.domain.yandex

@Suppress("SpellCheckingInspection")
data class YandexUser(
    val id: String,
    val login: String,
    val client_id: String,
    val display_name: String,
    val real_name: String,
    val first_name: String,
    val last_name: String,
    val sex: String,
    val default_email: String,
    val emails: List<String>,
    val birthday: String,
    val default_avatar_id: String,
    val is_avatar_empty: Boolean,
    val psuid: String
)
