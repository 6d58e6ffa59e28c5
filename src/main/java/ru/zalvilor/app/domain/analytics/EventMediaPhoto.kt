/*
 * Declares the "phototab_clicked" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventMediaPhoto : SimpleEvent("phototab_clicked")
