/*
 * Builds the profile_catalogue_impressitem_clicked event with a single name parameter.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventProfileCatalogueImpressItemClicked(name: String) : ParameterizedEvent(
        "profile_catalogue_impressitem_clicked",
        "name" to name)
