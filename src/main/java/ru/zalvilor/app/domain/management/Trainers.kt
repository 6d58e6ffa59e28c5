/*
 * Holds a count, a next string and a nullable list of Trainer results.
 */
package ru.zalvilor.app.domain.management

data class Trainers(
        val count: Int,
        val next: String,
        val results: List<Trainer>?
)
