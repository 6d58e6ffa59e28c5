/*
 * Declares a file-private constant holding the key "url", visible only within this file.
 */
package ru.zalvilor.app.ui.arena_video

private const val URL = "url"
