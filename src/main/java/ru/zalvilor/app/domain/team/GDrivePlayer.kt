/*
 * Holds a player's profile fields, all nullable except the country, which is typed as a non-null
 * Country.
 */
package ru.zalvilor.app.domain.team

data class GDrivePlayer(
    val id: Int?,
    val name: String?,
    val surname: String?,
    val number: Int?,
    val role: String?,
    val image: String?,
    val list_image: String?,
    val country: Country
)
