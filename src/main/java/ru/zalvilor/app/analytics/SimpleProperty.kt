/*
 * Built from a pair: the first value becomes the key and the second the value.
 */
package ru.zalvilor.app.analytics

class SimpleProperty(data: Pair<String, String>): AnalyticsProperty {
    override val key = data.first
    override val value = data.second
}
