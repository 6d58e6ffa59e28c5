/*
 * Nests one ActualToken under a token field, adding no other data.
 */
package ru.zalvilor.app.domain.profile

data class ActualTokenWrapper(
        val token: ActualToken
)
