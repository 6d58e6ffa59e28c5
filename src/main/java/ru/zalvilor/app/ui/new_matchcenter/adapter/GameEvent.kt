/*
 * Holds one match-center event for the list adapter. The type selects the row delegate, and the
 * team ids, images, isPlayOff and isAvangardEvent fields set the side and logo of a shootouts row.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import ru.zalvilor.app.domain.match_center.VideoReview

data class GameEvent(
    val type: Type,
    val scorerKhlId: Int,
    val time: String,
    val name: String,
    val length: String,
    val score: String? = null,
    val description: String,
    val period: String,
    val isAvangardEvent: Boolean,
    val mediaPreviewUrl: String?,
    val homeTeamId: Int,
    val homeTeamImage: String?,
    val visitorTeamImage: String?,
    val videoHighLight: VideoReview?,
    val isPlayOff: Boolean,
    val eventTeamId: Int,
    val moreLess: Int?,
    val showRightLeftLine: ShowRightLeftLine?,
) : MatchCenterItem {
    enum class Type {
        GOAL, PENALTY, SHOOTOUTS
    }
}
