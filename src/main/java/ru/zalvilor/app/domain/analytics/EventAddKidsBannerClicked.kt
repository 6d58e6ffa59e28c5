/*
 * Declares the "add_kids_banner_clicked" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAddKidsBannerClicked :
    ParameterizedEvent(
        "add_kids_banner_clicked",
        "" to ""
    )
