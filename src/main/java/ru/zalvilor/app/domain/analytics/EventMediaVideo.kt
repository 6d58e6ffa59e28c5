/*
 * Declares the "videotab_clicked" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventMediaVideo : SimpleEvent("videotab_clicked")
