package ru.zalvilor.app.ui.privileges.tabs.privileges

/**
 * File-private, so it does not clash with the same-named key declared in other files.
 */
private const val ARG_PARAM1 = "param1"
