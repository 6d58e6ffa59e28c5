/*
 * Builds the roster_opened_source=gamecenter event from a SelfPlayer; the player value is surname,
 * name and number joined by single spaces, in that order.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent
import ru.zalvilor.app.domain.lineup.SelfPlayer

class EventPlayerClickedMatchCenter(selfPlayer: SelfPlayer) : ParameterizedEvent(
        "roster_opened_source=gamecenter",
        "player" to "${selfPlayer.surname} ${selfPlayer.name} ${selfPlayer.number}")
