package ru.zalvilor.app.ui.feedback.Adapters

/**
 * A feedback topic; the adapter picks its icon by the name and compares items by value.
 */
data class QuestionTypeItem(val name: String)
