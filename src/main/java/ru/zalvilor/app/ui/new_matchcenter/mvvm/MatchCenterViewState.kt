/*
 * Holds the match center screen state, which is the load status of one game.
 */
package ru.zalvilor.app.ui.new_matchcenter.mvvm

import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class MatchCenterViewState(
    val game: DataState<Game>
)
