/*
 * An event with a fixed name; this class adds no parameters of its own.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaExtraMyOrdersClicked : ParameterizedEvent("imonarena_extra_my_orders_clicked")
