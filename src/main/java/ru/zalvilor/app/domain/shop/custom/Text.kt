/*
 * Describes a custom text option's length limit, prices, cashback bonus and colors, read from JSON
 * through Gson's snake_case key mapping.
 */
package ru.zalvilor.app.domain.shop.custom

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves null.
 */
data class Text(
    @SerializedName("max_length")
    val maxLength: Int?,
    @SerializedName("price")
    val price: Int?,
    @SerializedName("cashback_bonus")
    val cashbackBonus: Int?,
    @SerializedName("price_thermal")
    val priceThermal: Int?,
    @SerializedName("price_chevron")
    val priceChevron: Int?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("border_color")
    val borderColor: String?
)
