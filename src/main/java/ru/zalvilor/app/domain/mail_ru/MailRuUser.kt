/*
 * Immutable record with required id and client_id strings; every other profile field may be null.
 */
package ru.zalvilor.app.domain.mail_ru

data class MailRuUser (
    val id: String,
    val client_id: String,
    val gender: String?,
    val name: String?,
    val nickname: String?,
    val locale: String?,
    val first_name: String?,
    val last_name: String?,
    val email: String?,
    val image: String?
)
