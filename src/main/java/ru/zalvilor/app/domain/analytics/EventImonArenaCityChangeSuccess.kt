/*
 * Event for a successful arena city change, sent by name alone without parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaCityChangeSuccess : ParameterizedEvent("imonarena_city_change_success")
