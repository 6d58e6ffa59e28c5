/*
 * Sealed hierarchy of main-screen effects: opening a game, an update prompt carrying an action and
 * timer duration, and a basket reminder.
 */
package ru.zalvilor.app.ui.main.mvp

import ru.zalvilor.app.domain.games.Game

sealed class MainEffect {

    sealed class Navigation : MainEffect() {
        data class ToGame(val game: Game) : MainEffect()
        data class ToUpdateApp(val action: String, val timerDuration: Long) : MainEffect()
    }

    sealed class Notification : MainEffect() {
        object YouForgotInBasket : Notification()
    }
}
