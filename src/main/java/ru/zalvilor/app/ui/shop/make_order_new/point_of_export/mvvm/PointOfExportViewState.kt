/*
 * Carries the list of points the fragment turns into map markers.
 */
package ru.zalvilor.app.ui.shop.make_order_new.point_of_export.mvvm

import ru.zalvilor.app.domain.shop.PointOfExportInfo

data class PointOfExportViewState(
    val pointOfExport: List<PointOfExportInfo>
)
