/*
 * Loads play-off data and turns it into the rows the play-off screen shows. loadMatches shows
 * progress, hides the empty placeholder, runs the gateway request on an IO thread and handles the
 * result on the main thread. prepareList then builds the title, subtitle and match rows in a fixed
 * order: the cup first, then each conference round from the later rounds to the earlier ones.
 * Subscriptions stay in disposables until onDestroy disposes them.
 */
package ru.zalvilor.app.ui.tournament.play_off.mvp

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.data.gateway.TournamentGateway
import ru.zalvilor.app.domain.tournament.PlayOffResponse
import ru.zalvilor.app.ui.tournament.play_off.view_holders.models.PlayOffSubtitle
import ru.zalvilor.app.ui.tournament.play_off.view_holders.models.PlayOffTitle

@InjectViewState
class PlayOffPresenter : MvpPresenter<PlayOffMvpView>() {

    /**
     * Holds the request subscriptions so that onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        // Disposing before the parent teardown keeps a late result from reaching the view state.
        disposables.dispose()
        super.onDestroy()
    }

    fun loadMatches() {
        viewState.showProgress(true)
        viewState.showEmptyListView(false)

        // subscribeOn moves the request onto the IO scheduler no matter where it sits in the
        // chain, and observeOn delivers the callbacks on the main thread.
        val single = TournamentGateway.getPlayOff()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        disposables.add(single.subscribe({ response ->
            viewState.showProgress(false)

            if (response == null) {
                viewState.showError()
                return@subscribe
            }

            // The placeholder follows PlayOffResponse.isEmpty, but prepareList still runs and
            // always posts at least the leading title row.
            viewState.showEmptyListView(response.isEmpty())

            prepareList(response)
        }, { _ ->
            viewState.showProgress(false)
            viewState.showError()
        }))
    }

    private fun prepareList(response: PlayOffResponse) {
        val list: MutableList<IBaseListItem> = mutableListOf()

        list.add(PlayOffTitle("Кубок Гагарина"))
        // Cup rows take precedence; a second title row is added only when there are no cup rows
        // and isPlayoff is set.
        if (!response.cup.isNullOrEmpty()) {
            list.add(PlayOffSubtitle("Финал"))
            list.addAll(response.cup)
        } else if (response.isPlayoff) {
            list.add(PlayOffTitle("Что, если завтра плейофф"))
        }

        if (!response.westFinal.isNullOrEmpty()) {
            list.add(PlayOffSubtitle("1/2 конференции"))
            list.addAll(response.westFinal)
        }

        if (!response.eastFinal.isNullOrEmpty()) {
            // West and east of one round share a single subtitle. With west empty and two east
            // rows, the output is subtitle, east, east. With both filled, it is subtitle, the west
            // rows, then the east rows.
            if (response.westFinal.isNullOrEmpty()) {
                list.add(PlayOffSubtitle("1/2 конференции"))
            }
            list.addAll(response.eastFinal)
        }

        if (!response.westSemi.isNullOrEmpty()) {
            list.add(PlayOffSubtitle("1/4 конференции"))
            list.addAll(response.westSemi)
        }

        if (!response.eastSemi.isNullOrEmpty()) {
            if (response.westSemi.isNullOrEmpty()) {
                list.add(PlayOffSubtitle("1/4 конференции"))
            }
            list.addAll(response.eastSemi)
        }

        if (!response.westQuarter.isNullOrEmpty()) {
            list.add(PlayOffSubtitle("1/8 конференции"))
            list.addAll(response.westQuarter)
        }

        if (!response.eastQuarter.isNullOrEmpty()) {
            if (response.westQuarter.isNullOrEmpty()) {
                list.add(PlayOffSubtitle("1/8 конференции"))
            }
            list.addAll(response.eastQuarter)
        }

        viewState.showList(list)
    }
}
