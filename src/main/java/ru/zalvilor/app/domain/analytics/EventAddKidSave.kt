/*
 * Declares the "add_kid_saved" analytics event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAddKidSave :
    ParameterizedEvent(
        "add_kid_saved",
        "" to ""
    )
