/*
 * Wraps a list of PointOfExportInfo so the whole set travels as one value.
 */
package ru.zalvilor.app.domain.shop

data class ResultPoint(
    val listPoints: List<PointOfExportInfo>
)
