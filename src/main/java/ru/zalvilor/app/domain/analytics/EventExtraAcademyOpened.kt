/*
 * Variant of EventAcademyOpened whose source is fixed to "extra" rather than passed in by the
 * caller.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraAcademyOpened : ParameterizedEvent("extra_academy_opened", "source" to "extra")
