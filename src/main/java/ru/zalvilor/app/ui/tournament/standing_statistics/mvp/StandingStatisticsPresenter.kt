/*
 * Loads tournament standings from TournamentGateway and shows them to a Moxy view one table at a
 * time. refresh turns the Standing result into an ordered list of the tables that are present, and
 * getDivision cycles through that list with wraparound. Both methods share divisionsList and
 * currentShowDivision, and each refresh resets them. The in-flight request lives in disposables,
 * which a new refresh clears and onDestroy disposes.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics.mvp

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.zalvilor.app.data.gateway.TournamentGateway
import ru.zalvilor.app.domain.tournament.Division
import ru.zalvilor.app.domain.tournament.Standing

@InjectViewState
class StandingStatisticsPresenter : MvpPresenter<StandingStatisticsMvpView>() {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                      INIT
    //////////////////////////////////////////////////////////////////////////////////////////////

    private val divisionsList: MutableList<Division> = mutableListOf()
    /**
     * Index into divisionsList of the table on screen; kept between 0 and size - 1 by getDivision.
     */
    private var currentShowDivision = 0
    private val disposables = CompositeDisposable()

    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                     SHOW
    //////////////////////////////////////////////////////////////////////////////////////////////

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * A network load starts only when nothing is cached yet.
     */
    fun loadList() {
        if (divisionsList.isNotEmpty()) {
            divisionsList[currentShowDivision]
        } else {
            refresh()
        }
    }

    fun refresh() {
        viewState.showProgress(true)
        viewState.showEmptyListView(false)
        // Clearing pending requests before resetting the list stops an earlier response from
        // adding tables to the new list.
        disposables.clear()
        divisionsList.clear()
        currentShowDivision = 0

        // subscribeOn runs the request on the io scheduler, and observeOn delivers the result on
        // the main thread, so all viewState calls run on the UI thread.
        val disposable = TournamentGateway.getDivisions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result: Standing? ->
                    viewState.showProgress(false)
                    if (result == null) {
                        viewState.showError()
                    } else {
                        // Tables go in a fixed order (all teams, west, east, divisions 1 to 4),
                        // and null ones are skipped; for example, with only allTeams and division2
                        // present the list has two items at indices 0 and 1.
                        result.allTeams?.let { divisionsList.add(it) }
                        result.westConference?.let { divisionsList.add(it) }
                        result.eastConference?.let { divisionsList.add(it) }
                        result.division1?.let { divisionsList.add(it) }
                        result.division2?.let { divisionsList.add(it) }
                        result.division3?.let { divisionsList.add(it) }
                        result.division4?.let { divisionsList.add(it) }

                        // A null result shows an error, while a result with no tables at all shows
                        // the empty view.
                        if (divisionsList.isNotEmpty()) {
                            viewState.showList(divisionsList[0])
                        } else {
                            viewState.showEmptyListView(true)
                        }
                    }
                },
                {
                    // On failure the list stays empty, so a later getDivision call also shows an
                    // error.
                    viewState.showProgress(false)
                    viewState.showError()
                })
        disposables.add(disposable)
    }

    fun getDivision(isGetNext: Boolean) {
        // With nothing loaded an error is shown instead of indexing an empty list.
        if (divisionsList.isEmpty()) {
            viewState.showError()
        } else {
            val numberDivision: Int = if (isGetNext) currentShowDivision + 1 else currentShowDivision - 1
            // Out-of-range indices wrap around; with 7 tables, going next from index 6 gives 7,
            // which becomes 0, and going back from 0 gives -1, which becomes 6.
            currentShowDivision = when {
                numberDivision > divisionsList.size - 1 -> {
                    0
                }
                numberDivision < 0 -> {
                    divisionsList.size - 1
                }
                else -> numberDivision
            }
            viewState.showList(divisionsList[currentShowDivision])
        }
    }
}
