/*
 * A ParameterizedEvent named mainscreen_banner_clicked, passing the given site under the site key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenBannerClicked(site: String) : ParameterizedEvent("mainscreen_banner_clicked", "site" to site)
