package ru.zalvilor.app.domain

import com.google.gson.annotations.SerializedName

/**
 * Body of the refresh call: the refresh token that was issued with the access token.
 */
data class RefreshToken(
    @SerializedName("refresh_token")
    val refreshToken: String
)
