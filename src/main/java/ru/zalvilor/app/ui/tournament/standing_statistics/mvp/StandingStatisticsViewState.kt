/*
 * Immutable screen state holding the shown division wrapped in its loading, success or error
 * status.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics.mvp

import ru.zalvilor.app.domain.tournament.Division
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class StandingStatisticsViewState (
    val division: DataState<Division>,
)
