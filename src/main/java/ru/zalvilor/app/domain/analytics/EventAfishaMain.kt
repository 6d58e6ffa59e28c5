/*
 * Builds an "afisha_main" event whose "afisha_" key carries the given title.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAfishaMain(title: String) : ParameterizedEvent(
        "afisha_main",
        "afisha_" to title
    )
