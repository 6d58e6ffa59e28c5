/*
 * Timeline payload for one game. Goals and penalties arrive as two separate lists, and tweets may
 * be null. The timeout length and home team id stay mutable after parsing.
 */
package ru.zalvilor.app.domain.timeline

import com.google.gson.annotations.SerializedName

import ru.zalvilor.app.domain.statistic.StatisticItem

data class TimelineResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("khlgamegoal_set") val goals: List<GameGoal>,
    @SerializedName("khlgamepenalty_set") val penalties: List<GamePenalty>,
    @SerializedName("timeout_length") var timeOutLength: Int,
    @SerializedName("home_team_id") var homeTeamId: Int,
    @SerializedName("online_tweets") val tweets: List<StatisticItem.TwitterMessage>?
)
