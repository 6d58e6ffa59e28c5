/*
 * Builds an analytics event whose one parameter is the clicked site string.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenTopBannerClicked(site: String) :
    ParameterizedEvent("mainscreen_top_banner_clicked", "site" to site)
