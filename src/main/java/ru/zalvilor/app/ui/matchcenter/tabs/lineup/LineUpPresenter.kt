/*
 * Turns the line-up response for one game into a flat list of screen rows for LineUpView. On first
 * attach, loadData starts the gateway query, and each result passes through getLineUp. That method
 * appends a start-five row or its placeholder, an optional full line-up title, player rows grouped
 * as goalkeepers, defenders and forwards, then a coaches block. getPlayersByRole and
 * getCoachesByRole pair the two teams' lists by index into side-by-side rows, and every row
 * carries the game's home team id.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup

import android.util.Log
import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.R
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.lineup.AnotherPlayer
import ru.zalvilor.app.domain.lineup.LineUpResponse
import ru.zalvilor.app.domain.lineup.SelfPlayer
import ru.zalvilor.app.domain.team.Role
import ru.zalvilor.app.ui.common.ReactivePresenter
import timber.log.Timber

@InjectViewState
class LineUpPresenter(
        private val game: Game
) : ReactivePresenter<LineUpView>() {

    /**
     * Overwritten with the game's home team id at the start of every getLineUp call, before any
     * row is built.
     */
    private var homeTeamId: Int = 0


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadData()
    }

    /**
     * Progress, loaded rows and errors all reach the view through viewState. doOnError sits before
     * retry, so each failure first shows the error state and then the query is subscribed again.
     */
    fun loadData() {
        Log.d("GAME.ID", game.id.toString())
        GamesGateway.getLineUpForGame(game.id)
                .asyncQuery()
                .bindProgress {
                    viewState.progress(it)
                }
                .globalReload()
                .doOnNext { lineUpResponse ->
                    val items = getLineUp(lineUpResponse)
                    viewState.stateLoaded(items)
                }
                .doOnError {
                    Timber.e(it)
                    viewState.error()
                }
                .retry()
                .subscribe()
                .untilDestroy()
    }

    private fun getLineUp(lineUpResponse: LineUpResponse): List<LineUpItem> {
        val list: MutableList<LineUpItem> = mutableListOf()
        homeTeamId = game.homeTeam.id


        val selfStartFive = lineUpResponse.selfStartFive
        val anotherStartFive = lineUpResponse.anotherStartFive

        // Both start lists must hold exactly FIVE_COUNT (6) players, and a null list counts as
        // empty. For example, 6 home players with a null away list yields NoStartFives. The !!
        // calls below depend on this size check having passed.
        if (selfStartFive.orEmpty().size == FIVE_COUNT && anotherStartFive.orEmpty().size == FIVE_COUNT) {
            list.add(LineUpItem.StartFives(selfFive = lineUpResponse.selfStartFive!!,
                    anotherFive = lineUpResponse.anotherStartFive!!, homeTeamId = homeTeamId))
        } else {
            list.add(LineUpItem.NoStartFives)
        }

        val selfLineUp = lineUpResponse.selfLineUp
        val anotherLineUp = lineUpResponse.anotherLineUp
        // The title needs only one team to have a line-up. The role rows below are requested
        // either way and add nothing when both lists are null or empty.
        if (!selfLineUp.isNullOrEmpty() || !anotherLineUp.isNullOrEmpty()) {
            list.add(LineUpItem.Title(R.string.screen_line_up_full_lineup))
        }

        list.addAll(getPlayersByRole(selfPlayers = lineUpResponse.selfLineUp, anotherPlayers = lineUpResponse.anotherLineUp,
                roleType = Role.GOALKEEPER))
        list.addAll(getPlayersByRole(selfPlayers = lineUpResponse.selfLineUp, anotherPlayers = lineUpResponse.anotherLineUp,
                roleType = Role.DEFENDER))
        list.addAll(getPlayersByRole(selfPlayers = lineUpResponse.selfLineUp, anotherPlayers = lineUpResponse.anotherLineUp,
                roleType = Role.FORWARD))



        val selfCoaches = lineUpResponse.selfCoaches
        val anotherCoaches = lineUpResponse.anotherCoaches

        // Unlike the line-up title, the coaches block appears only when both teams list at least
        // one coach.
        if (!selfCoaches.isNullOrEmpty() && !anotherCoaches.isNullOrEmpty()) {
            list.add(LineUpItem.Title(R.string.coaches))
            list.addAll(getCoachesByRole(selfCoach = lineUpResponse.selfCoaches,
                    anotherCoach = lineUpResponse.anotherCoaches,
                    roleType  = Role.COACHES))
        }

        return list
    }


    /**
     * Keeps each team's players of roleType in their original order and zips the two lists by
     * index. Example: two home goalkeepers and one away goalkeeper give two rows, and the second
     * row has anotherPlayer null.
     */
    private fun getPlayersByRole(
            selfPlayers: List<SelfPlayer>?,
            anotherPlayers: List<AnotherPlayer>?,
            roleType: Role
    ): List<LineUpItem.Players> {
        val rows: MutableList<LineUpItem.Players> = mutableListOf()


        val selfPlayersPos = selfPlayers
                .orEmpty()
                .filter { it.role == roleType }
        val anotherPlayersPos = anotherPlayers
                .orEmpty()
                .filter { it.role == roleType }
        val byRole = Math.max(selfPlayersPos.size, anotherPlayersPos.size)
        (0 until byRole).forEach {
            val selfPlayerItem = selfPlayersPos.getOrNull(it)
            val anotherPlayerItem = anotherPlayersPos.getOrNull(it)
            // The index is below the larger count, so at least one side is non-null, and the !!
            // fallback runs only when the home side is missing.
            val role = selfPlayerItem?.role ?: anotherPlayerItem!!.role


            // Only the first row of each role group sets showRole, so the role label appears once
            // per group.
            rows += LineUpItem.Players(selfPlayer = selfPlayerItem, anotherPlayer = anotherPlayerItem,
                    role = role,
                    showRole = it == 0, homeTeamId = game.homeTeam.id)
        }

        return rows
    }

    private fun getCoachesByRole(
            selfCoach: List<String>?,
            anotherCoach: List<String>?,
            roleType: Role
    ): List<LineUpItem.Coach> {
        val rows: MutableList<LineUpItem.Coach> = mutableListOf()

        val selfCoachPos = selfCoach.orEmpty()
        val anotherCoachPos = anotherCoach.orEmpty()

        // Coaches are paired by index like players, and the shorter list's missing slots become
        // null. No coach row shows a role label.
        val byRole = Math.max(selfCoachPos.size, anotherCoachPos.size)


        (0 until byRole).forEach {
            val selfCoachItem = selfCoachPos.getOrNull(it)
            val anotherCoachItem = anotherCoachPos.getOrNull(it)


            rows += LineUpItem.Coach(selfCoach = selfCoachItem, anotherCoach = anotherCoachItem,
                    role = Role.COACHES,
                    showRole = false, homeTeamId = game.homeTeam.id)
        }

        return rows

    }

    companion object {
        /**
         * Exact size each starting list must have for getLineUp to emit StartFives.
         */
        private const val FIVE_COUNT: Int = 6
    }

    /**
     * Row types for the line-up list, emitted by getLineUp in the order title, players and coaches
     * described above.
     */
    sealed class LineUpItem {
        object NoStartFives : LineUpItem()
        data class StartFives(
                val selfFive: List<SelfPlayer>,
                val anotherFive: List<AnotherPlayer>,
                val homeTeamId: Int
        ) : LineUpItem()

        data class Players(
                val selfPlayer: SelfPlayer?,
                val anotherPlayer: AnotherPlayer?,
                val role: Role,
                val showRole: Boolean,
                val homeTeamId: Int
        ) : LineUpItem()

        data class Coach(
                val selfCoach: String?,
                val anotherCoach: String?,
                val role: Role,
                val showRole: Boolean,
                val homeTeamId: Int
        ) : LineUpItem()

        data class Title(val textRes: Int) : LineUpItem()
    }
}
