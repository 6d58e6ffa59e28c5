/*
 * Declares the personal_data_opened analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPersonalDataOpened : ParameterizedEvent("personal_data_opened")
