package ru.zalvilor.app.domain.games

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime
import ru.zalvilor.app.common.utils.gameCountdown
import ru.zalvilor.app.common.utils.gameDate
import ru.zalvilor.app.common.utils.gameDateNumbers
import ru.zalvilor.app.common.utils.gameFullDate
import ru.zalvilor.app.common.utils.gameShortDate
import ru.zalvilor.app.common.utils.gameTime
import ru.zalvilor.app.domain.bets.Bets
import ru.zalvilor.app.domain.team.Team

/**
 * A game of the calendar. The server marks whether it is past, live or still to come; a
 * cancelled or postponed game (status) may be none of them. homeTech and visitorTech hold a
 * technical result, which replaces the score when set. The date texts are formatted from
 * dateTimeStart. The *Sog, *Sv, *Hits, *Fo, *Pim, *Bls and *Toa fields are the match statistics
 * (shots on goal, saves, hits, faceoffs won, penalty minutes, blocked shots, time on attack).
 * selfTeam is the club's side of the game (Team.isSelf), anotherTeam its rival.
 */
@Parcelize
data class Game(
    val id: Int,
    @SerializedName("home_team")
    val homeTeam: Team,
    @SerializedName("visitor_team")
    val visitorTeam: Team,
    @SerializedName("home_score")
    val homeScore: Int?,
    @SerializedName("visitor_score")
    val visitorScore: Int?,
    @SerializedName("home_tech")
    val homeTech: String?,
    @SerializedName("visitor_tech")
    val visitorTech: String?,
    val ots: String,
    val status: String,
    @SerializedName("date_time_start")
    val dateTimeStart: DateTime,
    val location: String,
    @SerializedName("tickets_link")
    val ticketsLink: String?,
    @SerializedName("no_tickets")
    val noTickets: Boolean,
    @SerializedName("online_link")
    val onlineLink: String?,
    @SerializedName("match_tv_url")
    val matchTvUrl: String?,
    val parking_link: String?,
    @SerializedName("tickets_event_id")
    val ticketsEventId: Int?,
    @SerializedName("fonbet_url")
    val fonbetUrl: String?,
    @SerializedName("khl_data_loaded")
    val khlDataLoaded: Boolean,
    val bets: Bets?,
    @SerializedName("home_sog") val homeSog: Int,
    @SerializedName("visitor_sog") val visitorSog: Int,
    @SerializedName("home_sv") val homeSv: Int,
    @SerializedName("visitor_sv") val visitorSv: Int,
    @SerializedName("home_hits") val homeHits: Int,
    @SerializedName("visitor_hits") val visitorHits: Int,
    @SerializedName("home_fo") val homeFo: Int,
    @SerializedName("visitor_fo") val visitorFo: Int,
    @SerializedName("home_pim") val homePim: Int,
    @SerializedName("visitor_pim") val visitorPim: Int,
    @SerializedName("home_bls") val homeBls: Int,
    @SerializedName("visitor_bls") val visitorBls: Int,
    @SerializedName("home_toa") val homeToa: String,
    @SerializedName("visitor_toa") val visitorToa: String,
    @SerializedName("is_past")
    @get:JvmName("pastFlag")
    val isPast: Boolean,
    @SerializedName("is_now")
    @get:JvmName("nowFlag")
    val isNow: Boolean,
    @SerializedName("is_future")
    @get:JvmName("futureFlag")
    val isFuture: Boolean,
) : Parcelable {

    // Callers ask both ways, as a flag and as a call.
    fun isPast() = isPast

    fun isNow() = isNow

    fun isFuture() = isFuture

    val date: String get() = gameDate(dateTimeStart)

    val fullDate: String get() = gameFullDate(dateTimeStart)

    val shortDate: String get() = gameShortDate(dateTimeStart)

    val dateNumbers: String get() = gameDateNumbers(dateTimeStart)

    val time: String get() = gameTime(dateTimeStart)

    val startTime: Date get() = gameCountdown(dateTimeStart)

    val selfTeam: Team?
        get() = when {
            homeTeam.isSelf() -> homeTeam
            visitorTeam.isSelf() -> visitorTeam
            else -> null
        }

    val anotherTeam: Team?
        get() = when (selfTeam) {
            null -> null
            homeTeam -> visitorTeam
            else -> homeTeam
        }
}
