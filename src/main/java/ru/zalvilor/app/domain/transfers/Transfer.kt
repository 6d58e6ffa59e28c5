/*
 * Describes one person in a transfer as Gson maps it from JSON: name, role, country, who trained
 * them, the contract end, and the in_ and out_ city and club pairs.
 */
package ru.zalvilor.app.domain.transfers

import com.google.gson.annotations.SerializedName

/**
 * Every field, id and contract_to included, is typed as String, so callers receive these values as
 * text.
 */
data class Transfer(
        @SerializedName("name")
        val name: String,
        @SerializedName("surname")
        val surname: String,
        @SerializedName("role")
        val role: String,
        @SerializedName("list_image")
        val list_image: String,
        @SerializedName("trained_by")
        val trained_by: String,
        @SerializedName("country")
        val country: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("contract_to")
        val contract_to: String,
        @SerializedName("in_city")
        val in_city: String,
        @SerializedName("in_club")
        val in_club: String,
        @SerializedName("out_city")
        val out_city: String,
        @SerializedName("out_club")
        val out_club: String
)
