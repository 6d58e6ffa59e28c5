/*
 * Declares the "faq_opened" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventFAQOpened : SimpleEvent("faq_opened")
