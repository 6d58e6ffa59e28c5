/*
 * Event for clicking an item in the arena catalogue's impressions, taking no arguments and no
 * parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaCatalogueImpressItemClicked : ParameterizedEvent("imonarena_catalogue_impressitem_clicked")
