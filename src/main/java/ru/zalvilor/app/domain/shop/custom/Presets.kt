package ru.zalvilor.app.domain.shop.custom

import com.google.gson.annotations.SerializedName

/**
 * A ready-made print: a player's name and number with the mark and chevrons that go with them.
 */
data class Presets(
    val id: Int?,
    val text: String?,
    val number: Int?,
    @SerializedName("mark_id")
    val markId: String?,
    @SerializedName("chevron_list_id")
    val chevronListId: List<Int>
)
