/*
 * Builds a "banner_clicked" event that reports the banner URL under the "site" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventBannerClicked(bannerUrl: String) : ParameterizedEvent(
        "banner_clicked",
        "site" to bannerUrl
    )
