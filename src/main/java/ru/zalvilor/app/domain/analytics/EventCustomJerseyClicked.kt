/*
 * Custom jersey click event whose constructor takes nothing, so only the event name is passed.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventCustomJerseyClicked : ParameterizedEvent("custom_jersey_clicked")
