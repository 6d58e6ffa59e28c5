/*
 * Holds one season's start and end years and its total_name label; Gson maps each field by its
 * JSON key, and Serializable allows Java serialization.
 */
package ru.zalvilor.app.domain.seasons

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Season(
    @SerializedName("start_year") val start_year: Int,
    @SerializedName("end_year") val end_year: Int,
    @SerializedName("total_name") val total_name: String
) : Serializable
