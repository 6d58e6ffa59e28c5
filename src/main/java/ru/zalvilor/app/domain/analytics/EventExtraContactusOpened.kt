/*
 * Event for opening contact-us that carries the constant value "extra" under the key "source".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraContactusOpened : ParameterizedEvent("extra_contactus_opened", "source" to "extra")
