// Stand-in for the VK SDK (not served): the login's result types and scopes.
package com.vk.api.sdk.auth

import com.vk.api.sdk.exceptions.VKAuthException
import com.vk.dto.common.id.UserId

enum class VKScope { WALL, PHOTOS }

class VKAccessToken(val userId: UserId, val accessToken: String, val email: String?)

sealed class VKAuthenticationResult {
    class Success(val token: VKAccessToken) : VKAuthenticationResult()
    class Failed(val exception: VKAuthException) : VKAuthenticationResult()
}
