package ru.zalvilor.app.ui.ask_question

/**
 * File-private constant; its value is its own name.
 */
private const val ARG_IS_ERROR = "ARG_IS_ERROR"
