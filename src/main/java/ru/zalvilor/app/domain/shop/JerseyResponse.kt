/*
 * Pairs a success flag with a nullable list of jersey error bodies.
 */
package ru.zalvilor.app.domain.shop

data class JerseyResponse (
        val success: Boolean,
        val errors: List<JerseyErrorBody>?
)
