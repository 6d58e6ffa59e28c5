/*
 * Builds an analytics event that carries the match name and the source string as its two
 * parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenMatchGameCenterOpened(matchName: String, source: String) :
    ParameterizedEvent("mainscreen_gamecenter_opened", "content_name" to matchName, "sourse" to source)
