/*
 * Declares the city_change_success analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileCityChangeSuccess : ParameterizedEvent("city_change_success")
