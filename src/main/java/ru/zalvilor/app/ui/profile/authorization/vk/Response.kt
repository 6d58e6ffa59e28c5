/*
 * Holds one user entry from the response list, and every field may be null.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

data class Response(
    val id:Long?,
    val first_name:String?,
    val last_name:String?,
    val photo_100:String?,
    val email:String?
)
