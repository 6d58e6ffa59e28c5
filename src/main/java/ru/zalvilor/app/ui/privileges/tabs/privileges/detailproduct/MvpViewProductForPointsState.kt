/*
 * Sits between the presenter and any attached product-for-points views, turning each interface
 * call into a command object. Each method queues its command with beforeApply. If views are
 * attached, it then calls the same method on every one of them and finishes with afterApply. Every
 * command uses AddToEndStrategy, so the queue keeps all calls in the order they were made, and
 * Moxy replays them to a view that attaches later. The nested command classes carry the call's
 * arguments and repeat the call through apply.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.privileges.DetailProductForPoints
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo

class `MvpViewProductForPoints$$State` : MvpViewState<MvpViewProductForPoints>(), MvpViewProductForPoints {
    /**
     * Queueing comes before the view check, so a product delivered while no view is attached is
     * still shown once a view attaches; the early return skips afterApply in that case.
     */
    override fun onProductLoaded(points: DetailProductForPoints) {
        val command = OnProductLoadedCommand(points)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onProductLoaded(points)
        }

        // afterApply lets the strategy act on the queue once every attached view has been updated;
        // AddToEndStrategy leaves the command in place.
        mViewCommands.afterApply(command)
    }

    override fun showNetworkError(show: Boolean) {
        val command = ShowNetworkErrorCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNetworkError(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showNoData(show: Boolean) {
        val command = ShowNoDataCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoData(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun inProgress(inProgress: Boolean) {
        val command = InProgressCommand(inProgress)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.inProgress(inProgress)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Holds the product so a replay can pass the same object again; the name tag and strategy
     * class go to ViewCommand.
     */
    inner class OnProductLoadedCommand(val product: DetailProductForPoints): ViewCommand<MvpViewProductForPoints>(
            "onProductLoaded",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.onProductLoaded(product)

    }


    inner class ShowNetworkErrorCommand(val show: Boolean): ViewCommand<MvpViewProductForPoints>(
            "showNetworkError",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.showNetworkError(show)

    }


    inner class ShowNoDataCommand(val show: Boolean): ViewCommand<MvpViewProductForPoints>(
            "showNoData",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.showNoData(show)

    }


    inner class InProgressCommand(val inProgress: Boolean): ViewCommand<MvpViewProductForPoints>(
            "inProgress",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.inProgress(inProgress)

    }

    /**
     * Replaying this command reruns the activity's onLoadLoyaltyInfo, which starts a new product
     * request.
     */
    inner class OnLoadLoyaltyInfoCommand(val userInfo: UserInfo): ViewCommand<MvpViewProductForPoints>(
            "onLoadLoyaltyInfo",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.onLoadLoyaltyInfo(userInfo)

    }

    /**
     * Takes no arguments, so every instance is alike, yet each onError call still adds one more
     * command to the queue.
     */
    inner class OnErrorCommand(
    ): ViewCommand<MvpViewProductForPoints>(
            "onError",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.onError()

    }

    /**
     * Keeps the Token, and AddToEndStrategy retains the command, so a view that attaches later
     * gets onRefreshToken again and repeats its token saving and reload.
     */
    inner class OnRefreshTokenCommand(val token: Token): ViewCommand<MvpViewProductForPoints>(
            "onRefreshToken",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.onRefreshToken(token)

    }

    inner class UserLoadedCommand(val userInfo: UserInfo): ViewCommand<MvpViewProductForPoints>(
            "userLoaded",
            AddToEndStrategy::class.java
    ) {

        override fun apply(points: MvpViewProductForPoints) = points.userLoaded(userInfo)

    }

    /**
     * Follows the same order as the other methods: queue the command, deliver it to each attached
     * view, then call afterApply.
     */
    override fun onLoadLoyaltyInfo(userInfo: UserInfo) {
        val command =
            OnLoadLoyaltyInfoCommand(
                userInfo
            )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadLoyaltyInfo(userInfo)
        }
        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command =
            OnErrorCommand(
            )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }
        mViewCommands.afterApply(command)
    }

    override fun onRefreshToken(token: Token) {
        val command =
            OnRefreshTokenCommand(
                token
            )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onRefreshToken(token)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued and delivered like the rest, even though the activity's userLoaded ignores it.
     */
    override fun userLoaded(userInfo: UserInfo) {
        val command =
            UserLoadedCommand(
                userInfo
            )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.userLoaded(userInfo)
        }
        mViewCommands.afterApply(command)
    }
}
