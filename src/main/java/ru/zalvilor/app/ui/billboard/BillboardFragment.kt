package ru.zalvilor.app.ui.billboard

/**
 * These are private constants, visible only inside this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
