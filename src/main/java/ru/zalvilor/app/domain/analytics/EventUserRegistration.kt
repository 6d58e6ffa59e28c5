/*
 * Builds a "login" event whose key is chosen by answer and whose value is the answer itself.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventUserRegistration(answer: Boolean) :
    ParameterizedEvent("login", (if (answer) "granted" else "not_granted") to answer)
