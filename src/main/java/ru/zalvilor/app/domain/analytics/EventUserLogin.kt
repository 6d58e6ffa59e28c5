/*
 * Reports a login outcome: answer true sends "granted" to true, and false sends "not_granted" to
 * false.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventUserLogin(answer: Boolean) :
    ParameterizedEvent("login", (if (answer) "granted" else "not_granted") to answer)
