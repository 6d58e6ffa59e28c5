/*
 * Presenter for the team screen that loads data from the players gateway on an IO thread and
 * delivers results to the view state on the main thread. Both loads show progress first and hide
 * it in either outcome, and both report a missing result as an error. Team data goes through
 * sortList, which flattens it into role headers followed by players before calling showTeam. Every
 * subscription is kept in one composite, so destroying the presenter stops pending results from
 * reaching the view.
 */
package ru.zalvilor.app.ui.team.mvp

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.data.gateway.PlayersGateway
import ru.zalvilor.app.domain.team.Role
import ru.zalvilor.app.domain.team.ShortPlayerStatistics
import timber.log.Timber

@InjectViewState
class TeamPresenter : MvpPresenter<TeamMvpView>() {

    private val repository: PlayersGateway = PlayersGateway
    /**
     * Collects every load subscription; once it is disposed, any subscription added later is
     * disposed at once.
     */
    private val disposables = CompositeDisposable()


    override fun onDestroy() {
        // Disposed before super so that no pending callback reaches the view state once the
        // presenter is destroyed.
        disposables.dispose()

        super.onDestroy()
    }

    fun loadTeam() {
        viewState.showProgress(true)

        disposables.add(
                repository.getTeam()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                { list ->
                                    viewState.showProgress(false)

                                    // An empty team is treated the same as a failed request.
                                    if (list.isNullOrEmpty()) viewState.showError()
                                    else sortList(list)
                                },
                                { error ->
                                    viewState.showProgress(false)
                                    viewState.showError()

                                    Timber.tag("WARNING").d(error)
                                }
                        )
        )
    }

    fun loadTopPlayers() {
        viewState.showProgress(true)

        disposables.add(
            repository.getTopPlayers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { players ->
                        viewState.showProgress(false)

                        if (players == null) viewState.showError()
                        else viewState.showTopPlayers(players)
                    },
                    { _ ->
                        viewState.showProgress(false)
                        viewState.showError()
                    }
                )
        )
    }

    // Builds the team list grouped by role, each group headed by its role and sorted by player number
    private fun sortList(list: List<ShortPlayerStatistics>) {
        val result = ArrayList<IBaseListItem>()
        // Sorting once up front keeps each role group in ascending number order. For example, 7
        // forward, 1 goalkeeper, 30 goalkeeper and 3 defender give GOALKEEPER, 1, 30, DEFENDER, 3,
        // FORWARD, 7.
        val sortedList = list.sortedBy { it.player.number }

        // Each header is added even when its role has no players, and players whose role is none
        // of these three are left out.
        result.add(Role.GOALKEEPER)
        sortedList.forEach { item ->
            if (item.player.role == Role.GOALKEEPER)
                result.add(item.player)
        }

        result.add(Role.DEFENDER)
        sortedList.forEach { item ->
            if (item.player.role == Role.DEFENDER)
                result.add(item.player)
        }

        result.add(Role.FORWARD)
        sortedList.forEach { item ->
            if (item.player.role == Role.FORWARD)
                result.add(item.player)
        }

        Timber.tag("WARNING").d(list.toString())

        viewState.showTeam(result)
    }
}
