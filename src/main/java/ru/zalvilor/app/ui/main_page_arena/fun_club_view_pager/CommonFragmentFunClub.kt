package ru.zalvilor.app.ui.main_page_arena.fun_club_view_pager

/**
 * Argument keys, visible only within this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
