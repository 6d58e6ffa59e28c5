/*
 * Stands between the presenter and its views. Each view method wraps its arguments in a
 * ViewCommand, records it in mViewCommands, forwards the call to every attached view, then
 * notifies the queue again. Recorded commands are replayed later through their apply methods, so a
 * view that attaches after a result arrived still gets it. Every command uses AddToEndStrategy,
 * which keeps all commands in order, so repeated calls are also replayed repeatedly.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse

open class `MakeOrderStepThreeMvpView$$State` : MvpViewState<MakeOrderStepThreeMvpView>(),
    MakeOrderStepThreeMvpView {
    /**
     * Keeps the response so the same call can be replayed on a view that attaches later.
     */
    inner class OnLoadLoyalityCommand(val response: LoyalityResponse) :
        ViewCommand<MakeOrderStepThreeMvpView>("onLoadLoyality", AddToEndStrategy::class.java) {

        override fun apply(mvpView: MakeOrderStepThreeMvpView) = mvpView.onLoadLoyality(response)

    }

    override fun onLoadLoyality(response: LoyalityResponse) {
        val command = OnLoadLoyalityCommand(response)
        // Recorded before the view check, so the command is queued even when no view is attached.
        mViewCommands.beforeApply(command)

        // With no views the method stops here and afterApply is skipped; the queued command
        // reaches the next view on replay.
        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews) {
            view.onLoadLoyality(response)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries no data; replay just repeats the bare call.
     */
    inner class OnErrorLoadLoyalityCommand :
        ViewCommand<MakeOrderStepThreeMvpView>("onErrorLoadLoyality", AddToEndStrategy::class.java) {

        override fun apply(mvpView: MakeOrderStepThreeMvpView) = mvpView.onErrorLoadLoyality()

    }

    override fun onErrorLoadLoyality() {
        val command = OnErrorLoadLoyalityCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews) {
            view.onErrorLoadLoyality()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Replays with no arguments; for example, two failed order requests leave two onError calls in
     * the queue.
     */
    inner class OnErrorCommand :
        ViewCommand<MakeOrderStepThreeMvpView>("onError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: MakeOrderStepThreeMvpView) = mvpView.onError()

    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(command)
    }

    inner class CheckOrderInfoCommand(val response: OrderResponse) :
        ViewCommand<MakeOrderStepThreeMvpView>("checkOrderInfo", AddToEndStrategy::class.java) {

        override fun apply(mvpView: MakeOrderStepThreeMvpView) = mvpView.checkOrderInfo(response)

    }

    /**
     * Keeps the same order as the other methods: record, return if there are no views, forward,
     * then afterApply.
     */
    override fun checkOrderInfo(response: OrderResponse) {
        val command = CheckOrderInfoCommand(response)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews) {
            view.checkOrderInfo(response)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnLoadCertificateInfoCommand(val response: CertificateResponse) :
        ViewCommand<MakeOrderStepThreeMvpView>(
            "onLoadCertificateInfo",
            AddToEndStrategy::class.java
        ) {

        override fun apply(mvpView: MakeOrderStepThreeMvpView) =
            mvpView.onLoadCertificateInfo(response)

    }

    override fun onLoadCertificateInfo(response: CertificateResponse) {
        val command = OnLoadCertificateInfoCommand(response)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews) {
            view.onLoadCertificateInfo(response)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnErrorCertificateInfoCommand :
        ViewCommand<MakeOrderStepThreeMvpView>(
            "onErrorCertificateInfo",
            AddToEndStrategy::class.java
        ) {

        override fun apply(mvpView: MakeOrderStepThreeMvpView) = mvpView.onErrorCertificateInfo()

    }

    /**
     * Follows the same record-then-forward steps, so a certificate error is also replayed to a
     * view that attaches later.
     */
    override fun onErrorCertificateInfo() {
        val command = OnErrorCertificateInfoCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews) {
            view.onErrorCertificateInfo()
        }

        mViewCommands.afterApply(command)
    }
}
