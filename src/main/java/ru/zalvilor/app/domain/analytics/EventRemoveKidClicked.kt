/*
 * Declares the remove_kid_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventRemoveKidClicked : ParameterizedEvent("remove_kid_clicked")
