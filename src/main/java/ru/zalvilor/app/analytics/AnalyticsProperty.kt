/*
 * A string key and value, passed to each delegate's addAnalyticsProperty.
 */
package ru.zalvilor.app.analytics

interface AnalyticsProperty {
    val key: String
    val value: String
}
