/*
 * Defines a parameterless analytics event whose only data is its fixed event name.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMyselfOrderClicked : ParameterizedEvent("myself_order_choosen")
