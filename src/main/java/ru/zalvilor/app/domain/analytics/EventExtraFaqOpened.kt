/*
 * Event for opening the FAQ, built without arguments and tagged with source "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraFaqOpened : ParameterizedEvent("extra_faq_opened", "source" to "extra")
