/*
 * Holds one player's profile as a plain value: personal details, playing role and text fields,
 * plus a nested PlayerContry and a list of PlayerAward.
 */
package ru.zalvilor.app.domain.match_center

import ru.zalvilor.app.domain.team.PlayerAward

/**
 * Every property is nullable with no default, so callers must pass each one and null-check it on
 * use.
 */
data class PlayerAvangardProfile(
    val id: Int?,
    val name: String?,
    val surname: String?,
    val number: Int?,
    val role: String?,
    val position: String?,
    val stick: String?,
    val image: String?,
    val list_image: String?,
    val date_of_birth: String?,
    val place_of_birth: String?,
    val height: Int?,
    val weight: Int?,
    val trained_by: String?,
    val achievments: String?,
    val text: String?,
    val statistics: String?,
    val statistics_1: String?,
    val statistics_2: String?,
    val country: PlayerContry?,
    val playeraward_set: List<PlayerAward>?,
    val contract_to: Int?
)
