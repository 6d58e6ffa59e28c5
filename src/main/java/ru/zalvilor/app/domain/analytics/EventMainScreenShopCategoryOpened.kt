/*
 * Builds an analytics event whose single parameter is the item string the caller passes in for the
 * opened category.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenShopCategoryOpened(item: String) : ParameterizedEvent("mainscreen_shopcategory_opened",
                                                                           "item" to item)
