/*
 * Player open event that sends the caller's player name under "name" plus a source fixed to
 * "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraPlayerOpened(namePlayer: String) : ParameterizedEvent("extra_player_opened", "name" to namePlayer, "source" to "extra")
