/*
 * A ParameterizedEvent named login_successful, passing the given method under the method key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoginSuccessful(method: String) : ParameterizedEvent("login_successful", "method" to method)
