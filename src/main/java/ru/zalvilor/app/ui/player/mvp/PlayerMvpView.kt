/*
 * Lists the calls the player presenter can make on its screen: player card, error state and media
 * pages.
 */
package ru.zalvilor.app.ui.player.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.PlayerCard

interface PlayerMvpView : MvpView {
    fun dataLoaded(data: PlayerCard)
    fun showError(show: Boolean)
    fun mediaLoaded(list: List<Media>)
}
