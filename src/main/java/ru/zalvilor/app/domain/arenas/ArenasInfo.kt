/*
 * Gson root object holding service lists and map lists, split by the omsk and balashiha JSON key
 * suffixes.
 */
package ru.zalvilor.app.domain.arenas

import com.google.gson.annotations.SerializedName

data class ArenasInfo(
        @SerializedName("services_omsk") var services_omsk :List<ArenaService>,
        @SerializedName("services_balashiha") var services_balashiha :List<ArenaService>,
        @SerializedName("map_omsk") var map_omsk:List<ArenaMap>,
        @SerializedName("map_balashiha") var map_balashiha:List<ArenaMap>
)
