/*
 * Declares the promocode_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPromoCodeClicked : ParameterizedEvent("promocode_clicked")
