/*
 * Holds a nullable minimum Android version string and a nullable showcase flag.
 */
package ru.zalvilor.app.domain

data class CheckVersion(
    val min_android_app_version: String?,
    val enable_impression_showcase: Boolean?
)
