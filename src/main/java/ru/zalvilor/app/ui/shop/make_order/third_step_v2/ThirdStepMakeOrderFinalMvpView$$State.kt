/*
 * Buffers the calls a presenter makes on the final order-step view and forwards them to whichever
 * views are attached. Each interface method wraps its arguments in a command and hands it to
 * mViewCommands before delivery. It then calls the same method on every view in mViews and reports
 * the command as applied. The inner command classes store those arguments and re-invoke the
 * matching view method from apply, which brings a view that attaches later up to the recorded
 * state. Every command uses AddToEndStrategy, so commands are queued in call order.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step_v2

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse

/**
 * Records every view call as a command; the command is only marked as applied
 * when at least one view is attached, otherwise it is replayed on attach.
 */
class `ThirdStepMakeOrderFinalMvpView$$State` : MvpViewState<ThirdStepMakeOrderFinalMvpView>(), ThirdStepMakeOrderFinalMvpView {

    /**
     * Every override below follows this pattern. The command is registered with mViewCommands
     * before the attach check, so the call is recorded even when no view is present; moving
     * beforeApply after the return would lose calls made while detached. Example:
     * onLoadBasket(items) with zero views attached stops after beforeApply, and the items reach a
     * view only when the queue is applied to it on attach.
     */
    override fun onLoadBasket(items: List<BasketItem>) {
        val onLoadBasketCommand = OnLoadBasketCommand(items)

        mViewCommands.beforeApply(onLoadBasketCommand)

        // A null collection and an empty one both count as no view, and in either case afterApply
        // is skipped for this command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadBasket (items)
        }

        // This runs only after every attached view has received the call. AddToEndStrategy leaves
        // the command in the queue here, so the queue grows by one entry per call.
        mViewCommands.afterApply(onLoadBasketCommand)
    }


    override fun onLoadDeliveryInfo(orderResponse: OrderResponse) {
        val command = OnLoadDeliveryInfoCommand (orderResponse)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadDeliveryInfo(orderResponse)
        }

        mViewCommands.afterApply(command)
    }

    override fun onSaveDelivery(orderResponse: OrderResponse) {
        val command = OnSaveDeliveryCommand (orderResponse)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onSaveDelivery(orderResponse)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The certificate and pincode strings are stored in the command next to the response, so a
     * replay hands the view the same three values as the live call.
     */
    override fun onLoadCertificateInfo(certificateResponse: CertificateResponse,
                                       certificate: String,
                                       pincode: String) {
        val command = OnLoadCertificateInfoCommand (certificateResponse, certificate, pincode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onLoadCertificateInfo(certificateResponse, certificate, pincode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Error commands are queued like data commands. An error followed by a successful load leaves
     * both entries in the queue, and a replay applies them in that same order.
     */
    override fun onErrorCertificateInfo() {
        val command = OnErrorCertificateInfoCommand ()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onErrorCertificateInfo()
        }

        mViewCommands.afterApply(command)
    }

    override fun onLoadLoyality(loyalityResponse: LoyalityResponse) {
        val command = OnLoadLoyalityCommand (loyalityResponse)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onLoadLoyality(loyalityResponse)
        }

        mViewCommands.afterApply(command)
    }

    override fun onErrorLoadLoyality() {
        val command = OnErrorLoadLoyalityCommand ()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onErrorLoadLoyality()
        }

        mViewCommands.afterApply(command)
    }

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

    override fun onOrderLoaded(orderWrapper: OrderWrapper) {
        val command = OnOrderLoadedCommand(orderWrapper)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onOrderLoaded(orderWrapper)
        }

        mViewCommands.afterApply(command)
    }

    override fun onErrorOrderLoaded() {
        val command = OnErrorOrderLoadedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onErrorOrderLoaded()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Apart from its method and tag, this matches onSaveDelivery, so the two save results are
     * queued and delivered as separate commands.
     */
    override fun onSaveDeliveryGooglePay(orderResponse: OrderResponse) {
        val command = OnSaveDeliveryGooglePayCommand (orderResponse)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onSaveDeliveryGooglePay(orderResponse)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * In each command class, the tag string given to ViewCommand is the name of the view method,
     * and apply calls that method on the supplied view with the stored arguments.
     */
    inner class OnLoadBasketCommand(val items: List<BasketItem>) :
        ViewCommand<ThirdStepMakeOrderFinalMvpView>("onLoadBasket", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onLoadBasket(items)
        }
    }

    inner class OnLoadDeliveryInfoCommand(val orderResponse: OrderResponse) :
        ViewCommand<ThirdStepMakeOrderFinalMvpView>("onLoadDeliveryInfo", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onLoadDeliveryInfo (orderResponse)
        }
    }

    inner class OnSaveDeliveryCommand(val orderResponse: OrderResponse) :
        ViewCommand<ThirdStepMakeOrderFinalMvpView>("onSaveDelivery", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onSaveDelivery (orderResponse)
        }
    }

    /**
     * All three arguments are kept as properties so apply can pass them back in the original
     * parameter order.
     */
    inner class OnLoadCertificateInfoCommand(val certificateResponse: CertificateResponse,
                                             val certificate: String,
                                             val pincode: String) :

        ViewCommand<ThirdStepMakeOrderFinalMvpView>("onLoadCertificateInfo", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onLoadCertificateInfo(certificateResponse, certificate, pincode)
        }
    }

    inner class OnErrorCertificateInfoCommand : ViewCommand<ThirdStepMakeOrderFinalMvpView>("onErrorCertificateInfo", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onErrorCertificateInfo()
        }
    }

    inner class OnLoadLoyalityCommand( val loyalityResponse: LoyalityResponse) : ViewCommand<ThirdStepMakeOrderFinalMvpView>("onLoadLoyality", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onLoadLoyality(loyalityResponse)
        }
    }

    inner class OnErrorLoadLoyalityCommand : ViewCommand<ThirdStepMakeOrderFinalMvpView>("onErrorLoadLoyality", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onErrorLoadLoyality()
        }
    }

    /**
     * OnErrorCommand carries no data, but each onError call creates a new instance, so repeated
     * errors add repeated queue entries.
     */
    inner class OnErrorCommand : ViewCommand<ThirdStepMakeOrderFinalMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onError()
        }
    }

    inner class OnOrderLoadedCommand(val orderWrapper: OrderWrapper) : ViewCommand<ThirdStepMakeOrderFinalMvpView>("onOrderLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onOrderLoaded(orderWrapper)
        }
    }

    inner class OnErrorOrderLoadedCommand : ViewCommand<ThirdStepMakeOrderFinalMvpView>("onErrorOrderLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onErrorOrderLoaded()
        }
    }

    /**
     * Its tag differs from OnSaveDeliveryCommand's, so the two save paths stay distinguishable in
     * the queue.
     */
    inner class OnSaveDeliveryGooglePayCommand(val orderResponse: OrderResponse) :
        ViewCommand<ThirdStepMakeOrderFinalMvpView>("onSaveDeliveryGooglePay", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ThirdStepMakeOrderFinalMvpView) {
            mvpView.onSaveDeliveryGooglePay(orderResponse)
        }
    }

}
