/*
 * Reports a successful signup; the source argument is sent under the "method" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventSignupSuccessful(source: String) :
    ParameterizedEvent("signup_successful", "method" to source)
