/*
 * Builds the shop banner click event, carrying the banner name and source as parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventShopBannerClicked(name: String, source: String) :
    ParameterizedEvent("shopbanner_clicked", "name" to name, "source" to source)
