/*
 * Arena click event that records the caller-supplied source under the "source" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventArenaOmskClicked(source: String) : ParameterizedEvent("arena_omsk_clicked", "source" to source)
