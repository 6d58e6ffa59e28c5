/*
 * Holds one player's card as an immutable value, with identity, body, contract and update fields
 * plus nested season stats and profile.
 */
package ru.zalvilor.app.domain.match_center

/**
 * All eighteen properties are nullable and have no defaults, so callers pass every one and must
 * null-check each read.
 */
data class NewPlayerCard(
    val id: Int?,
    val season_stats: List<PlayerSeasonStats>?,
    val avangard_profile: PlayerAvangardProfile?,
    val khl_id: Int?,
    val position: String?,
    val last_name: String?,
    val first_name: String?,
    val number: Int?,
    val birth_date: String?,
    val nationality: String?,
    val stick: String?,
    val height: Int?,
    val weight: Int?,
    val contract_to: String?,
    val contract_type: String?,
    val khl_image_link: String?,
    val last_update_time: String?,
    val team: Int?
)
