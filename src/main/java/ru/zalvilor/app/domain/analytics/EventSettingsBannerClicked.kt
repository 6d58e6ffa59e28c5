/*
 * Builds the settings_banner_clicked event, sending content_name first and then source, each taken
 * unchanged from its constructor argument.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventSettingsBannerClicked(content_name: String, source: String) : ParameterizedEvent(
        "settings_banner_clicked",
        "content_name" to content_name,
        "source" to source
)
