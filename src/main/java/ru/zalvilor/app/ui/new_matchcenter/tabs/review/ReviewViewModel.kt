/*
 * Loads one game's data through GamesRepository when getData is called, and turns the game and
 * review responses into a single ReviewViewState exposed as a StateFlow. Four requests run in
 * parallel. The state is published only when the game, timeline and review calls succeed. Other
 * outcomes and IOExceptions are sent as one-off EffectReview notifications over a buffered channel
 * rather than stored in state. The review payload is reshaped into a period-sectioned event
 * timeline with connector-line flags, per-period goal counts and a match-information list. The
 * team image fields are filled from the game response before the timeline is built, because every
 * timeline event copies them.
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import android.util.Log
import java.io.IOException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Response
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.GamesRemoteDataSource
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.lineup.LineUpResponse
import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.domain.timeline.TimelineResponse
import ru.zalvilor.app.repository.GamesRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.new_matchcenter.adapter.CommandStatistic
import ru.zalvilor.app.ui.new_matchcenter.adapter.GameEvent
import ru.zalvilor.app.ui.new_matchcenter.adapter.GameReviewWithImageTeam
import ru.zalvilor.app.ui.new_matchcenter.adapter.GameStatistic
import ru.zalvilor.app.ui.new_matchcenter.adapter.MatchCenterItem
import ru.zalvilor.app.ui.new_matchcenter.adapter.MatchInformation
import ru.zalvilor.app.ui.new_matchcenter.adapter.Period
import ru.zalvilor.app.ui.new_matchcenter.adapter.ShowRightLeftLine
import ru.zalvilor.app.ui.new_matchcenter.adapter.StatisticWithGameReview
import ru.zalvilor.app.ui.new_matchcenter.adapter.Title
import ru.zalvilor.app.ui.new_matchcenter.adapter.TypeAndTime

// Converts a "mm:ss" string into a total number of seconds.
fun getSeconds(time: String): Int {
    // Expects exactly the "mm:ss" shape: without a colon, split[1] throws, and non-numeric parts
    // throw NumberFormatException. For example, "12:05" gives 12 * 60 + 5 = 725.
    val split = time.split(":")
    val minutes = split[0].toInt()
    val seconds = split[1].toInt()
    return minutes * 60 + seconds
}

/**
 * Each getData call launches a new coroutine in viewModelScope, so repeated calls can overlap, and
 * whichever succeeds last overwrites the state.
 */
class ReviewViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) :
    ViewModel() {

    /**
     * Every field starts as null, so observers must treat null as "not loaded yet". A successful
     * load replaces all six fields in one copy.
     */
    private val _uiState = MutableStateFlow(ReviewViewState(null, null, null, null, null, null))
    val uiState: StateFlow<ReviewViewState>
        get() = _uiState

    /**
     * Built here from ApiFactoryBuilder.service rather than passed in. The four response functions
     * below delegate to it.
     */
    private val gamesRepository = GamesRepository(GamesRemoteDataSource(ApiFactoryBuilder.service))

    /**
     * Each returns the raw Retrofit Response so that getData can check isSuccessful itself instead
     * of relying on exceptions for HTTP errors.
     */
    suspend fun responseGameD(gameId: Int): Response<Game> = gamesRepository.getGameById(gameId)
    suspend fun responseGameReviewD(gameId: Int): Response<GameReview> = gamesRepository.getGamesReview(gameId)
    suspend fun responseLineUpD(gameId: Int): Response<LineUpResponse> = gamesRepository.getLineUpForGame(gameId)
    suspend fun responseTimelineD(gameId: Int): Response<TimelineResponse> = gamesRepository.getTimelineForGame(gameId)

    /**
     * With BUFFERED capacity, send suspends only when the buffer is full, so notifications queue
     * while nothing collects. receiveAsFlow hands each effect to a single collector, not to all of
     * them.
     */
    private val effectChannel = Channel<EffectReview>(Channel.BUFFERED)
    val effectFlowReview: Flow<EffectReview> = effectChannel.receiveAsFlow()

    /**
     * Written in getData just before sortingTimeLine runs. Every GameEvent copies these values, so
     * building events before the assignment would copy the initial values instead.
     */
    private var homeImage: String = ""
    private var visitorImage: String = ""

    /**
     * The result arrives asynchronously through uiState or effectFlowReview; nothing is returned
     * to the caller.
     */
    fun getData(gameId: Int) {
        Log.i("tag", "GID $gameId")
        viewModelScope.launch {
            // coroutineScope ties the four async children together. If one throws, the others are
            // cancelled and the exception reaches the catch below. Only IOException is caught; any
            // other exception from a request or from the mapping code propagates out of the
            // launched coroutine.
            try { coroutineScope {
            val responseTimelineD = async { this@ReviewViewModel.responseTimelineD(gameId) }
            val responseGameD = async { this@ReviewViewModel.responseGameD(gameId) }
            val responseLineUpD = async { this@ReviewViewModel.responseLineUpD(gameId) }
            val responseGameReviewD = async { this@ReviewViewModel.responseGameReviewD(gameId) }

            // All four requests are already running, so awaiting them in sequence costs only the
            // time of the slowest one.
            val responseTimeline = responseTimelineD.await()
            val responseGame = responseGameD.await()
            val responseLineUp = responseLineUpD.await()
            val responseGameReview = responseGameReviewD.await()

            // These three results gate the update. The bodies are then read with !!, so a
            // successful response without a body ends in a NullPointerException rather than the
            // error notification.
            if (responseGame.isSuccessful && responseTimeline.isSuccessful && responseGameReview.isSuccessful) {
                // Must be assigned before sortingTimeLine is evaluated inside the update below,
                // since that function reads these fields into each event.
                homeImage = responseGame.body()!!.homeTeam.image
                visitorImage= responseGame.body()!!.visitorTeam.image

                // update applies the copy atomically against the current value. Every field is
                // overwritten, so nothing from an earlier load survives.
                _uiState.update {
                    it.copy(
                        players = GameReviewWithImageTeam(
                            gameReview = responseGameReview.body()!!,
                            homeTeam = responseGame.body()!!.homeTeam,
                            visitorTeam = responseGame.body()!!.visitorTeam
                        ),
                        timeLine = sortingTimeLine(responseGameReview.body()!!),
                        statistic = createStatistic(responseGameReview.body()),
                        matchInformation = createMatchInformation(responseGameReview.body()!!),
                        gameStatistic = createGameStatistic(
                            responseGame.body()!!,
                            responseGameReview.body()!!
                        ),
                        gameReview = responseGameReview.body(),
                    )
                }
            } else {
                // The same generic notification covers any failed gate, so collectors cannot tell
                // which request failed.
                effectChannel.send(
                    EffectReview.Notification("error")
                )
            }
            }
            } catch (e: IOException) {
                // Timeouts and connection failures surface here as IOException and produce the
                // same notification as an unsuccessful response.
                effectChannel.send(EffectReview.Notification("error"))
            }
        }
    }

    /**
     * Finds a goalie change's incoming and outgoing players in the chosen team's lineup and
     * returns "X.Out -> X.In". Each name is the first letter of the first name, a dot, then the
     * last name. The team is the home team when teamId equals its id; any other value, including
     * null, selects the visitor team.
     */
    private fun getNameGoalieSubsById(
        khlIdIn: Int?,
        khlIdOut: Int?,
        teamId: Int?,
        gameReview: GameReview
    ): String {
        val team =
            if (teamId == gameReview.home_team?.id) gameReview.home_team else gameReview.visitor_team
        var nameOut = ""
        var nameIn = ""
        var res = ""
        team?.lineup?.forEach { playerStats ->
            playerStats.players?.forEach { player ->
                if (player.khl_id == khlIdIn) {
                    // The null check keeps a null id from matching a player whose khl_id is also
                    // null. If several players match, the last one found wins.
                    if (khlIdIn != null) {
                        nameIn =
                            (player.first_name?.take(1) ?: "") + "." + (player.last_name ?: "")
                    }
                }
                if (player.khl_id == khlIdOut) {
                    if (khlIdOut != null) {
                        nameOut =
                            (player.first_name?.take(1) ?: "") + "." + (player.last_name ?: "")
                    }
                }
            }
        }
        // The result stays empty unless both goalies were found. A one-sided match yields no text.
        if (nameOut.isNotEmpty() && nameIn.isNotEmpty()){
            res = "$nameOut -> $nameIn"
        }
        return res
    }

    /**
     * Returns "Last First" for the matching player in the team's total stats, with missing parts
     * as empty strings. A profile with no names therefore gives a single space. Unlike the other
     * lookups there is no null guard, so a null khlId matches a player whose khl_id is null. The
     * last match wins.
     */
    private fun getNameScorerById(khlId: Int?, teamId: Int?, gameReview: GameReview): String {
        val team =
            if (teamId == gameReview.home_team?.id) gameReview.home_team else gameReview.visitor_team
        var res = ""
        team?.player_stats?.total?.forEach { player ->
            if (player.khl_id == khlId) {
                res = (player.profile?.last_name ?: "") + " " + (player.profile?.first_name ?: "")
            }
        }
        return res
    }

    /**
     * Formats up to two assistants from the team's total stats as initial-dot-last-name. For
     * example, first name "Ab" and last name "Cd" gives "A.Cd". When both are found they are
     * joined with ", "; when one is found it is returned alone; when none is found the result is
     * empty.
     */
    private fun getNameAssistById(
        khlIdFirst: Int?,
        khlIdSecond: Int?,
        teamId: Int?,
        gameReview: GameReview
    ): String {
        val team =
            if (teamId == gameReview.home_team?.id) gameReview.home_team else gameReview.visitor_team
        var res = ""
        var first = ""
        var second = ""
        team?.player_stats?.total?.forEach { player ->
            if (player.khl_id == khlIdFirst) {
                if (khlIdFirst != null) {
                    first =
                        (player.profile?.first_name?.take(1) ?: "") + "." + (player.profile?.last_name
                            ?: "")
                }
            }
            if (player.khl_id == khlIdSecond) {
                if (khlIdSecond != null) {
                    second = (player.profile?.first_name?.take(1) ?: "") + "." + (player.profile?.last_name
                        ?: "")
                }
            }
        }
        // The order of the branches means a missing first assistant never leaves a leading comma.
        if (first.isNotEmpty() && second.isNotEmpty()) {
            res = "$first, $second"
        } else if (first.isEmpty() && second.isNotEmpty()) {
            res = second
        } else if (first.isNotEmpty()) {
            res = first
        }
        return res
    }

    /**
     * Builds the timeline in two passes. First, lightweight TypeAndTime keys are grouped by period
     * for the connector-line checks. Then the displayed GameEvents are created. The result is
     * period sections, each headed by a Period marker. It returns an empty list when goals or
     * penalties is null, even if goalie changes, disallowed goals or shootouts exist.
     */
    private fun sortingTimeLine(gameReview: GameReview): List<MatchCenterItem> {
        if (gameReview.goals == null || gameReview.penalties == null) {
            return emptyList()
        }
        // Keys are made for every kind of event except shootouts. Missing values default to "" or
        // 0 exactly as in the isShowLine calls below; those calls must find the same key.
        val goals = gameReview.goals!!.map { goals ->
            TypeAndTime(
                GameEvent.Type.GOAL, goals.time ?: "", goals.period ?: "", goals.team?.id ?: 0,
                goals.event_num ?: 0
            )
        }
        val penal = gameReview.penalties!!.map { penalties ->
            TypeAndTime(
                GameEvent.Type.PENALTY, penalties.begin_time ?: "", penalties.period ?: "",
                penalties.team?.id ?: 0, penalties.event_num ?: 0
            )
        }
        // Goalie changes and disallowed goals are tagged PENALTY here. isShowLine never reads the
        // type, only the time, team and event number.
        val goalieSubs = (gameReview.goalie_subs.takeIf { !it.isNullOrEmpty() })
            ?.map { goalieSubs ->
                TypeAndTime(
                    GameEvent.Type.PENALTY, goalieSubs.time ?: "", goalieSubs.period
                        ?: "", goalieSubs.team?.id ?: 0,
                    goalieSubs.event_num ?: 0
                )
            } ?: emptyList()
        val disallowedGoals = (gameReview.disallowed_goals.takeIf { !it.isNullOrEmpty() })
            ?.map { disallowedGoals ->
                TypeAndTime(
                    GameEvent.Type.PENALTY, disallowedGoals.time ?: "", disallowedGoals.period
                        ?: "", disallowedGoals.team?.id ?: 0,
                    disallowedGoals.event_num ?: 0
                )
            } ?: emptyList()

        // Sorting is by time string and therefore lexicographic. "9:00" lands after "10:00" unless
        // times are zero-padded, and the neighbour order used by isShowLine follows that.
        val list = (goals + penal + goalieSubs + disallowedGoals).sortedBy { it.time }

        //for showing line
        val setGoal = arrayListOf<Pair<String, List<Pair<Int, TypeAndTime>>>>()
        // groupBy keeps the periods in first-seen order and keeps the sorted order inside each
        // group. Each entry pairs a period key with (teamId, key) pairs.
        list.groupBy { it.period }.forEach {
            setGoal.add(
                Pair(
                    it.key,
                    it.value.map { item ->
                        Pair(item.teamId, item)
                    })
            )
        }
        //for showing line

        val listGoals =
            gameReview.goals!!.map { goal ->
                GameEvent(
                    type = GameEvent.Type.GOAL,
                    scorerKhlId = goal.scorer_khl_id ?: 0,
                    time = goal.time ?: "",
                    name = getNameScorerById(goal.scorer_khl_id, goal.team?.id, gameReview),
                    length = "",
                    score = "${goal.home_score}:${goal.visitor_score}",
                    description = getNameAssistById(
                        goal.assist1_khl_id,
                        goal.assist2_khl_id,
                        goal.team?.id,
                        gameReview
                    ),
                    period = goal.period ?: "",
                    isAvangardEvent = goal.team?.id == 1,
                    mediaPreviewUrl = null,
                    homeTeamId = gameReview.home_team?.id ?: 0,
                    homeTeamImage = homeImage,
                    visitorTeamImage = visitorImage,
                    videoHighLight = goal.video,
                    isPlayOff = gameReview.home_team?.id != 1 && gameReview.visitor_team?.id != 1,
                    eventTeamId = goal.team?.id ?: 0,
                    moreLess = goal.pmg ?: 0,
                    showRightLeftLine = isShowLine(
                        goal.period ?: "",
                        goal.time ?: "",
                        goal.team?.id ?: 0,
                        goal.event_num ?: 0,
                        setGoal
                    )
                )
            }
        // Penalties put the penalty duration in length and the reason in description. time is
        // begin_time, the same field used for the penalty's key above.
        val listPenal =
            gameReview.penalties!!.map { penalties ->
                GameEvent(
                    type = GameEvent.Type.PENALTY,
                    scorerKhlId = penalties.player_khl_id ?: 0,
                    time = penalties.begin_time ?: "",
                    name = getNameScorerById(
                        penalties.player_khl_id,
                        penalties.team?.id,
                        gameReview
                    ),
                    length = penalties.time ?: "",
                    description = penalties.reason ?: "",
                    period = penalties.period ?: "",
                    isAvangardEvent = penalties.team?.id == 1,
                    mediaPreviewUrl = null,
                    homeTeamId = gameReview.home_team?.id ?: 0,
                    homeTeamImage = homeImage,
                    visitorTeamImage = visitorImage,
                    videoHighLight = null,
                    isPlayOff = gameReview.home_team?.id != 1 && gameReview.visitor_team?.id != 1,
                    eventTeamId = penalties.team?.id ?: 0,
                    moreLess = null,
                    showRightLeftLine = isShowLine(
                        penalties.period ?: "",
                        penalties.begin_time ?: "",
                        penalties.team?.id ?: 0,
                        penalties.event_num ?: 0,
                        setGoal
                    )
                )
            }
        // Goalie changes are shown as PENALTY-type events. name holds "out -> in" and is empty
        // when either goalie is missing from the lineup.
        val listGoalieSubs = (gameReview.goalie_subs.takeIf { !it.isNullOrEmpty() })
            ?.map { goalieSubs ->
                GameEvent(
                    type = GameEvent.Type.PENALTY,
                    scorerKhlId = 0,
                    time = goalieSubs.time ?: "",
                    name = getNameGoalieSubsById(
                        goalieSubs.in_khl_id,
                        goalieSubs.out_khl_id,
                        goalieSubs.team?.id,
                        gameReview
                    ),
                    length = "",
                    description = goalieSubs.msg ?: "",
                    period = goalieSubs.period ?: "",
                    isAvangardEvent = goalieSubs.team?.id == 1,
                    mediaPreviewUrl = null,
                    homeTeamId = gameReview.home_team?.id ?: 0,
                    homeTeamImage = homeImage,
                    visitorTeamImage = visitorImage,
                    videoHighLight = null,
                    isPlayOff = gameReview.home_team?.id != 1 && gameReview.visitor_team?.id != 1,
                    eventTeamId = goalieSubs.team?.id ?: 0,
                    moreLess = null,
                    showRightLeftLine = isShowLine(
                        goalieSubs.period ?: "",
                        goalieSubs.time ?: "",
                        goalieSubs.team?.id ?: 0,
                        goalieSubs.event_num ?: 0,
                        setGoal,
                    )
                )
            } ?: emptyList()
        // Disallowed goals carry no player name, only the reason in description.
        val listDisallowedGoals = (gameReview.disallowed_goals.takeIf { !it.isNullOrEmpty() })
            ?.map { disallowedGoals ->
                GameEvent(
                    type = GameEvent.Type.PENALTY,
                    scorerKhlId = 0,
                    time = disallowedGoals.time ?: "",
                    name = "",
                    length = "",
                    description = disallowedGoals.reason ?: "",
                    period = disallowedGoals.period ?: "",
                    isAvangardEvent = disallowedGoals.team?.id == 1,
                    mediaPreviewUrl = null,
                    homeTeamId = gameReview.home_team?.id ?: 0,
                    homeTeamImage = homeImage,
                    visitorTeamImage = visitorImage,
                    videoHighLight = null,
                    isPlayOff = gameReview.home_team?.id != 1 && gameReview.visitor_team?.id != 1,
                    eventTeamId = disallowedGoals.team?.id ?: 0,
                    moreLess = null,
                    showRightLeftLine = isShowLine(
                        disallowedGoals.period ?: "",
                        disallowedGoals.time ?: "",
                        disallowedGoals.team?.id ?: 0,
                        disallowedGoals.event_num ?: 0,
                        setGoal
                    )
                )
            } ?: emptyList()
        // Shootouts have no time and a null showRightLeftLine. They use the literal period
        // "shootouts", which the shootout filter below matches.
        val listShootouts = (gameReview.shootouts.takeIf { !it.isNullOrEmpty() })?.map { shootout ->
            GameEvent(
                type = GameEvent.Type.SHOOTOUTS, scorerKhlId = 0, time = "",
                name = getNameScorerById(shootout.player_khl_id, shootout.team?.id, gameReview),
                length = "", description = shootout.result ?: "",
                period = "shootouts", isAvangardEvent = shootout.team?.id == 1,
                mediaPreviewUrl = null, homeTeamId = gameReview.home_team?.id ?: 0, homeTeamImage = homeImage,
                visitorTeamImage = visitorImage, videoHighLight = null,
                isPlayOff = gameReview.home_team?.id != 1 && gameReview.visitor_team?.id != 1,
                eventTeamId = shootout.team?.id ?: 0, moreLess = null, showRightLeftLine = null
            )
        }?: emptyList()
        // Each period is filtered out of this list and sorted again. Because sortedBy is stable
        // and the key is the same, the order is unchanged.
        val resAll =
            (listGoals + listPenal + listGoalieSubs + listDisallowedGoals + listShootouts).sortedBy { it.time }
        // Events whose period is not "1", "2", "3", "ot", "ot2" or "shootouts" are in resAll but
        // appear in no section, so they are dropped from the result.
        val firstPeriodEvents = resAll.filter { it.period == "1" }.sortedBy { it.time }
        val secondPeriodEvents = resAll.filter { it.period == "2" }.sortedBy { it.time }
        val thirdPeriodEvents = resAll.filter { it.period == "3" }.sortedBy { it.time }
        // Both "ot" and "ot2" go into one overtime section, ordered by time string only, so the
        // two overtimes can interleave.
        val overtimeEvents =
            resAll.filter { it.period == "ot" || it.period == "ot2" }
                .sortedBy { it.time }
        val shootoutEvents = resAll.filter { it.period == "shootouts" }

        // Each non-empty section starts with a Period header: 1 to 3 for the periods, 4 for
        // overtime, 5 for shootouts. For example, goals only in periods 1 and 3 give [Period(1),
        // events…, Period(3), events…] with no header for period 2.
        return if (resAll.isNotEmpty()) {
            val firstPeriodSection =
                if (firstPeriodEvents.isNotEmpty()) listOf(Period(number = 1)) + firstPeriodEvents else emptyList()
            val secondPeriodSection =
                if (secondPeriodEvents.isNotEmpty()) listOf(Period(number = 2)) + secondPeriodEvents else emptyList()
            val thirdPeriodSection =
                if (thirdPeriodEvents.isNotEmpty()) listOf(Period(number = 3)) + thirdPeriodEvents else emptyList()
            val overtimeSection =
                if (overtimeEvents.isNotEmpty()) listOf(Period(number = 4)) + overtimeEvents else emptyList()
            val shootoutSection =
                if (shootoutEvents.isNotEmpty()) listOf(Period(number = 5)) + shootoutEvents else emptyList()

            firstPeriodSection + secondPeriodSection + thirdPeriodSection + overtimeSection + shootoutSection

        } else {
            emptyList()
        }

    }

    /**
     * Sets two connector flags for one event from its period's (teamId, key) list. rightLine is
     * true when the same team has a later event in that period. leftLine is true when the event is
     * neither first nor last and other-team events lie both before and after it. Example: teams
     * [A, B, A, B] with the event at index 2 give leftLine true. The same-team list [A, A] has the
     * event last, so rightLine is false.
     */
    private fun isShowLine(
        period: String, time: String, team: Int, event: Int, allEventsSorted: ArrayList<Pair<String, List<Pair<Int, TypeAndTime>>>>
    ): ShowRightLeftLine {
        val sortedEvents = allEventsSorted.firstOrNull { it.first == period }
        val dataRaw = sortedEvents?.second
        val goalRaw = dataRaw?.firstOrNull { it.second.time == time && it.second.teamId == team && it.second.eventNum == event }
        // Keeps the entries of the same team as the event.
        val sameTeamRaw = dataRaw?.filter { it.first == goalRaw?.first }
        val filterGoal = {it: Pair<Int, TypeAndTime> -> goalRaw != null && it.first == goalRaw.first}
        // indexOfFirst returns -1 when the key is absent. The ?: 0 default applies only when
        // dataRaw itself is null.
        val indexAtFiltered = dataRaw?.indexOfFirst { it == goalRaw }?:0 //null - default
        val indexAtFilteredSameTeam = sameTeamRaw?.indexOfFirst { it == goalRaw }?:0

        var bCheckLeftTeam = false
        var bCheckRightTeam = false
        var bShowCenterLine = false
        if (dataRaw!=null && dataRaw.isNotEmpty()){
            // Scanning from the event's own index is harmless because the event matches its own
            // team; the first mismatch found is an earlier other-team event.
            if (indexAtFiltered != 0) {
                for (i in indexAtFiltered downTo 0){
                    if(!filterGoal(dataRaw[i])){
                        bCheckLeftTeam = true
                        break
                    }
                }
            }
            // The event is skipped the same way here, so this finds an other-team event after it.
            if (indexAtFiltered != dataRaw.size -1) {
                for (i in indexAtFiltered ..< dataRaw.size){
                    if(!filterGoal(dataRaw[i])){
                        bCheckRightTeam = true
                        break
                    }
                }
            }
            // Every entry in sameTeamRaw matches filterGoal, so this becomes true exactly when
            // the event is not the last one of its team in the period.
            if(!sameTeamRaw.isNullOrEmpty()){
                for (i in (indexAtFilteredSameTeam ..< (sameTeamRaw.size - 1))) {
                    if(filterGoal(sameTeamRaw[i])){
                        bShowCenterLine = true
                        break
                    }
                }
            }
        }
        // Equality on the pair decides first and last. groupBy never makes empty groups, so a
        // found period always has a first and last element.
        val bEnableLeft = dataRaw?.first() != goalRaw
        val bEnableRight = dataRaw?.last() != goalRaw

        // Needing both neighbours on the other team means an event with only same-team events on
        // one side gets no left line.
        val bLeft = bEnableLeft  && bEnableRight && bCheckLeftTeam && bCheckRightTeam

        return ShowRightLeftLine(rightLine = bShowCenterLine, leftLine = bLeft)
    }

    /**
     * Counts goals per period for each side by matching the goal's team id to the review's home or
     * visitor id. The totals come from the game's score fields, so they need not equal the sum of
     * counted goals. Only period "ot" is counted for overtime; "ot2" goals are left out.
     */
    private fun createGameStatistic(game: Game, gameReview: GameReview): GameStatistic {
        val goalsFirst = gameReview.goals?.filter { it.period == "1" }
        val goalsSecond = gameReview.goals?.filter { it.period == "2" }
        val goalsThird = gameReview.goals?.filter { it.period == "3" }
        val goalsOt = gameReview.goals?.filter { it.period == "ot" }

        val commandStatisticFirst = CommandStatistic(
            gameReview.home_team?.name ?: "",
            game.homeTeam.image,
            goalsFirst?.count { it.team?.id == gameReview.home_team?.id } ?: 0,
            goalsSecond?.count { it.team?.id == gameReview.home_team?.id } ?: 0,
            goalsThird?.count { it.team?.id == gameReview.home_team?.id } ?: 0,
            game.homeScore ?: 0,
            goalsOt?.count { it.team?.id == gameReview.home_team?.id } ?: 0,
            0
        )
        val commandStatisticSecond = CommandStatistic(
            game.visitorTeam.name,
            game.visitorTeam.image,
            goalsFirst?.count { it.team?.id == gameReview.visitor_team?.id } ?: 0,
            goalsSecond?.count { it.team?.id == gameReview.visitor_team?.id } ?: 0,
            goalsThird?.count { it.team?.id == gameReview.visitor_team?.id } ?: 0,
            game.visitorScore ?: 0,
            goalsOt?.count { it.team?.id == gameReview.visitor_team?.id } ?: 0,
            0
        )

        return GameStatistic(
            commandStatisticFirst,
            commandStatisticSecond,
            game.ots,
            gameReview.broadcasts
        )
    }

    /**
     * Throws NullPointerException when given a null review, despite the nullable parameter type.
     */
    fun createStatistic(gameReview: GameReview?): StatisticWithGameReview {
        return StatisticWithGameReview(gameReview!!)

    }

    /**
     * Always adds the title plus referee and stadium rows. Attendance is added only when
     * spectators is non-null and non-zero, so spectators 0 gives three items and 1200 gives four.
     */
    fun createMatchInformation(gameReview: GameReview): List<MatchCenterItem> {
        val list = mutableListOf<MatchCenterItem>()

        list.add(Title("Информация о матче"))
        list.add(
            MatchInformation(
                icon = ru.zalvilor.app.R.drawable.ic_referee,
                title = "Судьи",
                value = gameReview.referee
            )
        )
        list.add(
            MatchInformation(
                icon = ru.zalvilor.app.R.drawable.ic_arena_m,
                title = "Стадион",
                value = gameReview.location
            )
        )
        if (gameReview.spectators != null && gameReview.spectators != 0) {
            list.add(
                MatchInformation(
                    icon = ru.zalvilor.app.R.drawable.ic_attendance,
                    title = "Посещаемость",
                    value = gameReview.spectators.toString()
                )
            )
        }
        return list
    }

    private fun isShowLineShootouts(){

    }

}
