/*
 * Builds an analytics event that records, as its one parameter, the source the shop was opened
 * from.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenShopOpened(source: String) : ParameterizedEvent("mainscreen_shop_opened",
                                                                     "source" to source)
