/*
 * Implements SecondStepPartOneMakeOrderMvpView as a Moxy view state that records every call as a
 * command before passing it to the attached views. Each of the five overrides wraps its arguments
 * in a matching inner command and hands it to the command queue. It then forwards the call to each
 * attached view. Because every command uses AddToEndStrategy, the queue keeps every call in order.
 * A view that attaches later, or attaches again after being recreated, has the whole history
 * replayed to it.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_one.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.domain.shop.make_order.RegionResponse

class `SecondStepPartOneMakeOrderMvpView$$State`: MvpViewState<SecondStepPartOneMakeOrderMvpView>(),
    SecondStepPartOneMakeOrderMvpView
{
    // The command is queued before the check for attached views. A suggestion that arrives while
    // no screen is attached is therefore still stored, and it reaches the screen once one
    // attaches. Leaving out the beforeApply call would lose such results.
    override fun onLoadSuggestion(query: String, listSuggestions: RegionResponse) {
        val command =
            OnLoadSuggestionCommand(
                query,
                listSuggestions
            )
        mViewCommands.beforeApply(command)
        // With no attached view the method returns early, so afterApply is skipped. Only the
        // queued command is left, to be replayed on the next attach.
        if(mViews==null||mViews.isEmpty()) { return }
        mViews.forEach {it.onLoadSuggestion(query, listSuggestions)}
        mViewCommands.afterApply(command)
    }

    override fun onLoadCountry(listCountry: List<CountryResponse>) {
        val command =
            OnLoadCountryCommand(
                listCountry
            )
        mViewCommands.beforeApply(command)
        if(mViews==null||mViews.isEmpty()) { return }
        mViews.forEach {it.onLoadCountry(listCountry)}
        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command =
            OnErrorCommand(
            )
        mViewCommands.beforeApply(command)
        if(mViews==null||mViews.isEmpty()) { return }
        mViews.forEach {it.onError()}
        mViewCommands.afterApply(command)
    }

    override fun onLoadCountryRussia(list: List<CountryResponse>?) {
        val command =
            OnLoadCountryRussiaCommand(
                list
            )
        mViewCommands.beforeApply(command)
        if(mViews==null||mViews.isEmpty()) { return }
        mViews.forEach {it.onLoadCountryRussia(list)}
        mViewCommands.afterApply(command)
    }

    override fun onErrorRussia() {
        val command =
            OnErrorRussiaCommand(
            )
        mViewCommands.beforeApply(command)
        if(mViews==null||mViews.isEmpty()) { return }
        mViews.forEach {it.onErrorRussia()}
        mViewCommands.afterApply(command)
    }

    // Each command keeps the exact arguments of its call and replays them through apply. The name
    // string passed to ViewCommand matches the interface method. AddToEndStrategy adds every new
    // command after the earlier ones and never replaces them, so repeated suggestions or errors
    // pile up in the queue.
    inner class OnLoadSuggestionCommand(val query: String, val listSuggestions: RegionResponse) : ViewCommand<SecondStepPartOneMakeOrderMvpView>("onLoadSuggestion", AddToEndStrategy::class.java){
        override fun apply(mvpView: SecondStepPartOneMakeOrderMvpView) {
            mvpView.onLoadSuggestion(query, listSuggestions)
        }
    }

    inner class OnLoadCountryCommand(val listCountry: List<CountryResponse>) : ViewCommand<SecondStepPartOneMakeOrderMvpView>("onLoadCountry", AddToEndStrategy::class.java){
        override fun apply(mvpView: SecondStepPartOneMakeOrderMvpView) {
            mvpView.onLoadCountry(listCountry)
        }
    }

    inner class OnErrorCommand : ViewCommand<SecondStepPartOneMakeOrderMvpView>("onError", AddToEndStrategy::class.java){
        override fun apply(mvpView: SecondStepPartOneMakeOrderMvpView) {
            mvpView.onError()
        }
    }

    inner class OnLoadCountryRussiaCommand(val list: List<CountryResponse>?) : ViewCommand<SecondStepPartOneMakeOrderMvpView>("onLoadCountryRussia", AddToEndStrategy::class.java){
        override fun apply(mvpView: SecondStepPartOneMakeOrderMvpView) {
            mvpView.onLoadCountryRussia(list)
        }
    }

    inner class OnErrorRussiaCommand : ViewCommand<SecondStepPartOneMakeOrderMvpView>("onErrorRussia", AddToEndStrategy::class.java){
        override fun apply(mvpView: SecondStepPartOneMakeOrderMvpView) {
            mvpView.onErrorRussia()
        }
    }
}
