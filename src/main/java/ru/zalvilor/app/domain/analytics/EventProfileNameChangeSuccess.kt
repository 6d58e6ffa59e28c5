/*
 * Declares the name_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileNameChangeSuccess : ParameterizedEvent("name_change_success")
