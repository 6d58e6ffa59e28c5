/*
 * Wraps the user list, and loadUserVk reads only its first element.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

data class VKUser(
    val response:List<Response>
)
