package ru.zalvilor.app.domain

import com.google.gson.annotations.SerializedName

/**
 * Модель ответа, получаемого от бэкенда
 */
data class Response <T>(
    @SerializedName("count") val count: Int,
    @SerializedName("next") val nextPartUrl: String?,
    @SerializedName("previous") val previousPartUrl: String?,
    @SerializedName("results") val results: List<T>
)
