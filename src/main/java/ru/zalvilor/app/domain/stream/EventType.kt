/*
 * Lists the kinds of stream event, each matched to its JSON value through its SerializedName
 * rather than by the constant's name.
 */
package ru.zalvilor.app.domain.stream

import com.google.gson.annotations.SerializedName

enum class EventType{
    @SerializedName("comment")
    COMMENT,
    @SerializedName("goal")
    GOAL,
    @SerializedName("selfgoal")
    SELF_GOAL,
    @SerializedName("rivalgoal")
    REVAL_GOAL,
    @SerializedName("deletion")
    DELETION,
    @SerializedName("goalkeeperreplacement")
    GOALKEEPER_REPLACED,
    @SerializedName("specialevent")
    SPECIAL_EVENT;
}
