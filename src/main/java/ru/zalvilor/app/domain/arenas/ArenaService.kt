/*
 * Gson-mapped record for one arena service, with each JSON key set by its annotation.
 */
package ru.zalvilor.app.domain.arenas

import com.google.gson.annotations.SerializedName

/**
 * Shares the floor, image and type_arena JSON keys with ArenaMap.
 */
data class ArenaService(
        @SerializedName("name") var name:String,
        @SerializedName("type_service") var type_service:String,
        @SerializedName("address") var address:String,
        @SerializedName("description") var description:String,
        @SerializedName("image") var image:String,
        @SerializedName("floor") var floor:String,
        @SerializedName("type_arena") var type_arena:String
)
