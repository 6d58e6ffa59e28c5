/*
 * Gson-mapped record pairing a floor label with an image and arena type.
 */
package ru.zalvilor.app.domain.arenas

import com.google.gson.annotations.SerializedName

data class ArenaMap(
        @SerializedName("floor") var floor:String,
        @SerializedName("image") var image:String,
        @SerializedName("type_arena") var type_arena:String
)
