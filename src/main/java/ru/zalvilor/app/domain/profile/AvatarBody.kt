/*
 * Holds a single immutable avatar_url string, compared by value equality.
 */
package ru.zalvilor.app.domain.profile

data class AvatarBody(
        val avatar_url: String
)
