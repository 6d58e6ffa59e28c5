/*
 * Declares the surname_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileSurnameChangeSuccess : ParameterizedEvent("surname_change_success")
