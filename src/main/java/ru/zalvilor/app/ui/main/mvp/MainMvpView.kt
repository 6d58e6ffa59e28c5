/*
 * Moxy view contract whose single callback receives a game once it is loaded.
 */
package ru.zalvilor.app.ui.main.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.games.Game

interface MainMvpView : MvpView {

    fun onGameLoaded(game: Game)
}
