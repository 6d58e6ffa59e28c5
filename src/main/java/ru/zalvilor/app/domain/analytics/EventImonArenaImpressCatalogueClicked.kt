/*
 * A ParameterizedEvent with no parameters, named imonarena_impress_catalogue_clicked.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventImonArenaImpressCatalogueClicked : ParameterizedEvent("imonarena_impress_catalogue_clicked")
