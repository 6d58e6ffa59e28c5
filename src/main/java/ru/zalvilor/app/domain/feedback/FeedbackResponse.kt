/*
 * Immutable feedback record; device_type defaults to "android" and email may be omitted.
 */
package ru.zalvilor.app.domain.feedback

data class FeedbackResponse(
        val score: Int,
        val email: String? = null,
        val push_id: String,
        val build: String,
        val device_type: String = "android",
        val message: String
)
