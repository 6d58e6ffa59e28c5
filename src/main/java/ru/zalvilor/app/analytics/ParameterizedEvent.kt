/*
 * A SimpleEvent whose data map is built from the given pairs; for a repeated key, the later pair
 * wins.
 */
package ru.zalvilor.app.analytics

open class ParameterizedEvent(
    key: String, vararg params: Pair<String, Any>
) : SimpleEvent(key) {
    override val eventData: Map<String, Any> = params.toMap()
}
