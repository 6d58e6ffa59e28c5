/*
 * Bundles a player with tags, facts, statistics and media; the JSON key common_stats fills team.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

data class PlayerCard(
    val player: Player,
    val tags : List<Tag>,
    val facts: Facts,
    val stats: PlayerStatistics,
    val media: List<Media>,
    @SerializedName("common_stats")
    val team: List<ShortPlayerStatistics>
)
