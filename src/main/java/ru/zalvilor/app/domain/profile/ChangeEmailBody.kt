/*
 * Holds one immutable emailNew string, compared by value equality.
 */
package ru.zalvilor.app.domain.profile

data class ChangeEmailBody(
        val emailNew: String
)
