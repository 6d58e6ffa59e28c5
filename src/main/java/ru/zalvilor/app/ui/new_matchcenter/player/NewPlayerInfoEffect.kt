/*
 * One-shot events for the player screen; AnotherPlayerInfo carries a loaded player card.
 */
package ru.zalvilor.app.ui.new_matchcenter.player

import ru.zalvilor.app.domain.team.PlayerCard

sealed class NewPlayerInfoEffect {

    data class AnotherPlayerInfo(
        val anotherPlayerCard: PlayerCard,
    ) : NewPlayerInfoEffect()
}
