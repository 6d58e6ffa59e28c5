/*
 * Holds a country's identifier, name and two flag strings, each read by Gson from the JSON key
 * named in its SerializedName.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

data class Country (
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name:String,
    @SerializedName("flag")
    val flag:String,
    @SerializedName("flag_png")
    val flag_png:String
)
