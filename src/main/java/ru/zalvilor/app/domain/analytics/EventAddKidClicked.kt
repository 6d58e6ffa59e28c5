/*
 * Fixed "add_kid_clicked" analytics event that takes no arguments and attaches no parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAddKidClicked : ParameterizedEvent("add_kid_clicked")
