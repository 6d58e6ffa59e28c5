/*
 * A ParameterizedEvent with no parameters, named imonarena_order_food_opened.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaOrderFoodOpened : ParameterizedEvent("imonarena_order_food_opened")
