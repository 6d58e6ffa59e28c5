/*
 * Holds one player's profile fields; every field except country is declared nullable, so the data
 * may arrive with gaps.
 */
package ru.zalvilor.app.domain.team

data class PlayerSpecialty(val id: Int?,
                           val name: String?,
                           val surname: String?,
                           val number: Int?,
                           val role: String?,
                           val image: String?,
                           val list_image: String?,
                           val country: Country,
                           val top_player_group: String?)
