/*
 * TV open event with the "extra" prefix whose source is fixed to "extra" instead of being given by
 * the caller.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraAvangardTVOpened : ParameterizedEvent("extra_avangardTV_opened", "source" to "extra")
