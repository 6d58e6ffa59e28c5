/*
 * Describes one goal in a match timeline, which Gson fills from snake_case JSON keys, with the
 * scorer and up to two assists from either the own team or the rival team. The helper methods turn
 * the nullable player references into display text: full names separated by line breaks, or
 * initial-plus-surname forms joined by plus signs.
 */
package ru.zalvilor.app.domain.timeline

import com.google.gson.annotations.SerializedName
import ru.zalvilor.app.domain.lineup.AnotherPlayer
import ru.zalvilor.app.domain.lineup.SelfPlayer

data class GameGoal(
    @SerializedName("id")
    val id: Int,
    @SerializedName("minute")
    val minute: Int,
    @SerializedName("second")
    val second: Int,
    @SerializedName("period")
    val period: String,
    @SerializedName("score")
    val score: String,

    @SerializedName("self_scorer")
    val selfScorer: SelfPlayer?,
    @SerializedName("rival_scorer")
    val anotherScorer: AnotherPlayer?,

    @SerializedName("self_assist_1")
    val selfAssist1: SelfPlayer?,
    @SerializedName("self_assist_2")
    val selfAssist2: SelfPlayer?,

    @SerializedName("rival_assist_1")
    val anotherAssist1: AnotherPlayer?,
    @SerializedName("rival_assist_2")
    val anotherAssist2: AnotherPlayer?,
) {
    /**
     * The goal counts as the own team's only when the self_scorer key was present and non-null.
     */
    fun isSelfGoal(): Boolean = selfScorer != null

    fun getFullAssistsString(): String {
        return buildString {
            selfAssist1?.let { append(it.fullName) }
            selfAssist2?.let {
                append("\n")
                append(it.fullName)
            }
            anotherAssist1?.let { append(it.fullName) }
            anotherAssist2?.let {
                append("\n")
                append(it.fullName)
            }
        }
    }

    /**
     * Two own-team assists named "anna Petrova" and "ivan Ivanov" give "A. Petrova + I. Ivanov",
     * because getShortName uppercases the first letter.
     */
    fun getFullAssistsShirtString(): String {
        return buildString {
            selfAssist1?.let { append(getShortName(it.name, it.surname)) }
            selfAssist2?.let {
                append(" + ")
                append(getShortName(it.name, it.surname))
            }
            anotherAssist1?.let { append(getShortName(it.name, it.surname)) }
            anotherAssist2?.let {
                append(" + ")
                append(getShortName(it.name, it.surname))
            }
        }
    }

    // Initial of the first name followed by the surname, e.g. "J. Smith"
    fun getShortName(name: String, surname: String) =
        "${name.uppercase().first()}. $surname"
    /**
     * Falls back to the rival scorer, so at least one scorer must be non-null or the !! throws.
     */
    fun getScorefFullName(): String = selfScorer?.fullName ?: anotherScorer?.fullName!!

}
