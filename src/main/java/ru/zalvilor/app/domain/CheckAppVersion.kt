/*
 * Holds one nullable action string from an app version check.
 */
package ru.zalvilor.app.domain

data class CheckAppVersion(
    val action: String?
)
