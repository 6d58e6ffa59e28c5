package ru.zalvilor.app.ui.feedback.Adapters

/**
 * A frequent question shown on the questions page.
 */
data class Question(val name: String)
