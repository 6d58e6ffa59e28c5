/*
 * Stands between MatchCenterPresenter and its views. Each view method wraps the call in a command
 * object, hands it to mViewCommands.beforeApply, forwards the call to every attached view, and
 * then calls afterApply. Every command uses AddToEndStrategy, which appends it to the command
 * queue in beforeApply. A view that attaches later is replayed the full history in order, so the
 * queue grows with each call. For example, the countdown timer adds one ShowCountdownCommand per
 * second.
 */
package ru.zalvilor.app.ui.matchcenter.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.games.Game

class `MatchCenterView$$State` : MvpViewState<MatchCenterView>(), MatchCenterView {

    override fun showError() {
        val command = ShowErrorCommand()
        mViewCommands.beforeApply(command)

        // With no views attached, this returns before afterApply. beforeApply has already queued
        // the command, so a view that attaches later still receives it.
        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.showError() }

        mViewCommands.afterApply(command)
    }

    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.showProgress(show) }

        mViewCommands.afterApply(command)
    }

    override fun showVideoCast() {
        val command = ShowVideoCastCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.showVideoCast() }

        mViewCommands.afterApply(command)
    }

    override fun showBuyTicketScreen() {
        val command = ShowBuyTicketScreenCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.showBuyTicketScreen() }

        mViewCommands.afterApply(command)
    }

    /**
     * The command stores the Countdown it receives, so replay shows each value as it was when it
     * was sent, not the current time left.
     */
    override fun showCountdown(countdown: MatchCenterPresenter.Countdown) {
        val command = ShowCountdownCommand(countdown)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.showCountdown(countdown) }

        mViewCommands.afterApply(command)
    }

    /**
     * The name and link are stored in the command, so a view that attaches later gets the same
     * video cast setup.
     */
    override fun initShowVideoCast(name: String, link: String) {
        val command = InitShowVideoCastCommand(name, link)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.initShowVideoCast(name, link) }

        mViewCommands.afterApply(command)
    }

    override fun hideShowVideoCast() {
        val command = HideShowVideoCastCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.hideShowVideoCast() }

        mViewCommands.afterApply(command)
    }

    /**
     * The Game instance is stored in the command and replayed as it is. A view that attaches later
     * receives every update in turn, and the latest one comes last.
     */
    override fun updateGame(game: Game) {
        val command = UpdateGameCommand(game)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.updateGame(game) }

        mViewCommands.afterApply(command)
    }

    override fun gameIsNow() {
        val command = GameIsNowCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.gameIsNow() }

        mViewCommands.afterApply(command)
    }

    override fun gameIsPast() {
        val command = GameIsPastCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.gameIsPast() }

        mViewCommands.afterApply(command)
    }

    /**
     * MatchCenterPresenter sends this for a game that is neither past nor live, just before the
     * countdown starts.
     */
    override fun gameIsFeature() {
        val command = GameIsFeatureCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) { return }
        mViews.forEach { it.gameIsFeature() }

        mViewCommands.afterApply(command)
    }

    /**
     * The string names the view method the command stands for. apply repeats that call on the
     * given view.
     */
    inner class ShowErrorCommand : ViewCommand<MatchCenterView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.showError() }
    }

    inner class ShowProgressCommand(@JvmField val show: Boolean) : ViewCommand<MatchCenterView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.showProgress(show) }
    }

    inner class ShowVideoCastCommand : ViewCommand<MatchCenterView>("showVideoCast", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.showVideoCast() }
    }

    inner class ShowBuyTicketScreenCommand : ViewCommand<MatchCenterView>("showBuyTicketScreen", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.showBuyTicketScreen() }
    }

    /**
     * The Countdown is captured when the command is created. Replaying it later shows that old
     * value.
     */
    inner class ShowCountdownCommand(@JvmField val countdown: MatchCenterPresenter.Countdown) : ViewCommand<MatchCenterView>("showCountdown", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.showCountdown(countdown) }
    }

    inner class InitShowVideoCastCommand(@JvmField val name: String, @JvmField val link: String) : ViewCommand<MatchCenterView>("initShowVideoCast", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.initShowVideoCast(name,link) }
    }

    inner class HideShowVideoCastCommand : ViewCommand<MatchCenterView>("hideShowVideoCast", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.hideShowVideoCast() }
    }

    /**
     * The Game passed to updateGame is captured here unchanged.
     */
    inner class UpdateGameCommand(@JvmField val game: Game) : ViewCommand<MatchCenterView>("updateGame", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.updateGame(game) }
    }

    inner class GameIsNowCommand : ViewCommand<MatchCenterView>("gameIsNow", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.gameIsNow() }
    }

    inner class GameIsPastCommand : ViewCommand<MatchCenterView>("gameIsPast", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.gameIsPast() }
    }

    inner class GameIsFeatureCommand : ViewCommand<MatchCenterView>("gameIsFeature", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MatchCenterView) { mvpView.gameIsFeature() }
    }
}
