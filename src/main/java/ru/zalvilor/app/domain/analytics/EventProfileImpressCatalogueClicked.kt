/*
 * Declares the profile_impresscatalogue_clicked analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileImpressCatalogueClicked : ParameterizedEvent("profile_impresscatalogue_clicked")
