/*
 * Models a rival-side lineup player read by Gson, with id, name, surname, shirt number and Role.
 */
package ru.zalvilor.app.domain.lineup

import com.google.gson.annotations.SerializedName

import ru.zalvilor.app.domain.team.Role

data class AnotherPlayer(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("surname")
    val surname: String,
    @SerializedName("number")
    val number: Int,
    @SerializedName("role")
    val role: Role
) {
    /**
     * Joins name and surname with one space and is recomputed on each read, so name "A" and
     * surname "B" give "A B".
     */
    val fullName: String get() = "$name $surname"
}
