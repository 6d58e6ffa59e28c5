/*
 * Immutable snapshot of the tournament screen: the play-off load state and whether the play-off
 * section is shown.
 */
package ru.zalvilor.app.ui.tournament.mvvm

import ru.zalvilor.app.domain.tournament.PlayOffResponse
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class TournamentViewState(
    val tournamentPlayOff: DataState<PlayOffResponse>,
    val isShownPlayOff: Boolean,
)
