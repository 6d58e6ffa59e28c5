/*
 * Pairs a numeric account id with an email address as one immutable value.
 */
package ru.zalvilor.app.domain.profile

data class RemoveAccountBody (
    val id:Int,
    val email:String
)
