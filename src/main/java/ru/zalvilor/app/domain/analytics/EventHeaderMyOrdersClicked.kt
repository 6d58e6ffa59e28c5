/*
 * Event for the header's my-orders click that takes no arguments and sends only its name.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventHeaderMyOrdersClicked : ParameterizedEvent("header_myorders_clicked")
