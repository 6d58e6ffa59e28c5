/*
 * Records each call the presenter makes on this order screen as a command, then forwards it to
 * every attached view. Each override follows the same steps: it builds a command, passes it to
 * mViewCommands.beforeApply, calls the same method on each view in mViews, and then calls
 * afterApply. All commands use AddToEndStrategy, so each call is appended to the queue and kept. A
 * view that attaches later, for example after a screen rotation, therefore gets the whole history
 * replayed in order. The inner command classes are what is stored and replayed.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_two.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.google.gson.JsonObject
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.OrderResponse

class `SecondStepMakePartTwoOrderMvpView$$State` : MvpViewState<SecondStepMakePartTwoOrderMvpView>(),
        SecondStepMakePartTwoOrderMvpView {

    override fun onLoadDeliveryMethods(list: MutableList<DeliveryResponse>) {
        val command = OnLoadDeliveryMethodsCommand(list)
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached, and it can be replayed later.
        mViewCommands.beforeApply(command)

        // When no view is attached the method returns here, so nothing is shown now, but the
        // command built above stays queued for the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadDeliveryMethods(list)
        }

        // afterApply runs only after every view has been called, and the early return above skips
        // it.
        mViewCommands.afterApply(command)
    }

    /**
     * The presenter sends a response here from getInfoOnOrder, while onLoadField below gets one
     * from the same gateway call made by getInfoByDelivery.
     */
    override fun checkOrderInfo(response: OrderResponse) {
        val command = CheckOrderInfoCommand(response)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.checkOrderInfo(response)
        }

        mViewCommands.afterApply(command)
    }

    override fun onLoadField(response: OrderResponse) {
        val command = OnLoadFieldCommand(response)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadField(response)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The error methods take no argument, so their commands capture nothing, and a replay just
     * calls the view's error method again.
     */
    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(command)
    }

    override fun onErrorDelivery() {
        val command = OnErrorDeliveryCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onErrorDelivery()
        }

        mViewCommands.afterApply(command)
    }

    override fun onErrorLoadField() {
        val command = OnErrorLoadFieldCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onErrorLoadField()
        }

        mViewCommands.afterApply(command)
    }

    override fun onLoadPvzJson(json: JsonObject) {
        val command = OnLoadPvzJsonCommand(json)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadPvzJson(json)
        }

        mViewCommands.afterApply(command)
    }

    override fun onLoadPvzJsonError() {
        val command = OnLoadPvzJsonErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadPvzJsonError()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the command's tag, which matches the view method name, and
     * the second is its strategy. The list is stored as passed, so a replay shows the view
     * whatever the list holds at that time.
     */
    inner class OnLoadDeliveryMethodsCommand(val list: MutableList<DeliveryResponse>): ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "onLoadDeliveryMethods", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.onLoadDeliveryMethods(list)
        }
    }

    inner class CheckOrderInfoCommand(val response: OrderResponse): ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "checkOrderInfo", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.checkOrderInfo(response)
        }
    }

    inner class OnLoadFieldCommand(val response: OrderResponse): ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "onLoadField", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.onLoadField(response)
        }
    }

    inner class OnErrorCommand(): ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "onError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.onError()
        }
    }

    inner class OnErrorDeliveryCommand(): ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "onErrorDelivery", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.onErrorDelivery()
        }
    }

    inner class OnErrorLoadFieldCommand(): ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "onErrorLoadField", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.onErrorLoadField()
        }
    }

    inner class OnLoadPvzJsonCommand(val json: JsonObject): ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "onLoadPvzJson", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.onLoadPvzJson(json)
        }
    }

    /**
     * Declared without parentheses, unlike the other commands with no argument, but it behaves the
     * same way.
     */
    inner class OnLoadPvzJsonErrorCommand: ViewCommand<SecondStepMakePartTwoOrderMvpView>(
            "onLoadPvzJsonError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SecondStepMakePartTwoOrderMvpView) {
            mvpView.onLoadPvzJsonError()
        }
    }

}
