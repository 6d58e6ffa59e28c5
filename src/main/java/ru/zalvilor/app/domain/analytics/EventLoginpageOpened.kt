/*
 * A ParameterizedEvent named loginpage_opened, passing the given source under the source key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventLoginpageOpened(source: String) : ParameterizedEvent("loginpage_opened", "source" to source)
