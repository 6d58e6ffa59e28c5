/*
 * Declares the share_item_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventShareItemClicked : ParameterizedEvent("share_item_clicked")
