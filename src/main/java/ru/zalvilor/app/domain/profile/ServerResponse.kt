/*
 * Holds an error code and message; both are optional and are null when omitted.
 */
package ru.zalvilor.app.domain.profile

data class ServerResponse (
    val errorCode:String? = null,
    val errorMessage:String? = null
)
