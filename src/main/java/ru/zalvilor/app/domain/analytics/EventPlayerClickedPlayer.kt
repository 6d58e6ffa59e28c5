/*
 * Builds the roster_opened_from_player event from a Player; the player value is lastName, name and
 * number joined by spaces.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent
import ru.zalvilor.app.domain.team.Player

class EventPlayerClickedPlayer(player: Player) : ParameterizedEvent(
        "roster_opened_from_player",
        "player" to "${player.lastName} ${player.name} ${player.number}")
