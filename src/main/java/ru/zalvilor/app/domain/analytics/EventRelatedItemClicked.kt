/*
 * Declares the related_item_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventRelatedItemClicked : ParameterizedEvent("related_item_clicked")
