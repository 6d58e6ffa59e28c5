/*
 * Builds an analytics event that stores the caller's source value under the section key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMediaOpened(source: String) : ParameterizedEvent("media_opened",
                                                            "section" to source)
