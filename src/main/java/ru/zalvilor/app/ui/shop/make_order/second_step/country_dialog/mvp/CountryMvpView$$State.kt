/*
 * Stands between the presenter and its attached views. Each call is wrapped as a command, passed
 * to the command queue's beforeApply, forwarded to every attached view, then passed to afterApply.
 * Both commands use AddToEndStrategy, so they stay queued and are replayed to views that attach
 * later.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.shop.CountryResponse

class `CountryMvpView$$State` : MvpViewState<CountryMvpView>(), CountryMvpView {
    override fun onLoadCountry(list: List<CountryResponse>) {
        val command = OnLoadCountryCommand(list)
        mViewCommands.beforeApply(command)

        // With no view attached, the call returns before afterApply and leaves the command only in
        // the queue, to be applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadCountry(list)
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

    inner class OnLoadCountryCommand(
        val list: List<CountryResponse>
    ) : ViewCommand<CountryMvpView>("onLoadCountry", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CountryMvpView) {
            mvpView.onLoadCountry(list)
        }
    }

    inner class OnErrorCommand : ViewCommand<CountryMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CountryMvpView) {
            mvpView.onError()
        }
    }
}
