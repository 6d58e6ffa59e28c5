/*
 * Builds the push_popup_pressed event; the key depends on the answer and the value is the Boolean
 * itself, so true gives granted to true and false gives not_granted to false.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPermissionsWindowResult(answer: Boolean) : ParameterizedEvent(
        "push_popup_pressed",
        (if (answer) "granted" else "not_granted") to answer)
