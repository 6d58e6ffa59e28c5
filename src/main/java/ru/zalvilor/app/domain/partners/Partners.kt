/*
 * Gson fills this from the JSON keys items and kind; equal partners collapse into one in the Set.
 */
package ru.zalvilor.app.domain.partners

import com.google.gson.annotations.SerializedName

data class Partners (
    @SerializedName("items")
    val listOfPartners: Set<Partner>,
    @SerializedName("kind")
    val type: String
)
