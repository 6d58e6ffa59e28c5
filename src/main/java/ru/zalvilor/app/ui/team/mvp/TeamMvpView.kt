/*
 * Contract for the team screen: a progress toggle, an error, the grouped team list and top
 * players.
 */
package ru.zalvilor.app.ui.team.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.domain.team.TopPlayers

interface TeamMvpView : MvpView {

    fun showProgress(show: Boolean)

    fun showError()

    fun showTeam(list: List<IBaseListItem>)

    fun showTopPlayers(list: TopPlayers)
}
