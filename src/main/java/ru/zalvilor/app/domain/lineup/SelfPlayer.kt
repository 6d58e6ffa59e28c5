/*
 * Models an own-team lineup player read by Gson, adding image and list image strings to the fields
 * AnotherPlayer has.
 */
package ru.zalvilor.app.domain.lineup

import com.google.gson.annotations.SerializedName

import ru.zalvilor.app.domain.team.Role

data class SelfPlayer(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("surname")
    val surname: String,
    @SerializedName("number")
    val number: Int,
    @SerializedName("image")
    val image: String,
    @SerializedName("list_image")
    val listImage: String,
    @SerializedName("role")
    val role: Role
) {
    /**
     * Built on every access from name and surname separated by one space, the same way as
     * AnotherPlayer.fullName.
     */
    val fullName: String get() = "$name $surname"
}
