/*
 * Groups products for points under one status; Serializable, as its ProductForPoints elements are
 * too.
 */
package ru.zalvilor.app.domain.privileges

import java.io.Serializable

data class ContainerProductForPoints(
    var statusId: Long,
    var statusName: String,
    var products: List<ProductForPoints>
): Serializable
