/*
 * Event for opening the game center from the footer, which sends the source argument under the key
 * "sourse".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventFooterMatchGameCenterOpened(source: String) : ParameterizedEvent("footer_gamecenter_opened", "sourse" to source)
