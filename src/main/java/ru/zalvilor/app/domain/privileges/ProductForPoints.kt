/*
 * Mutable summary of a product priced in points; it implements Serializable, which lets
 * ContainerProductForPoints hold a list of them.
 */
package ru.zalvilor.app.domain.privileges

import java.io.Serializable

data class ProductForPoints(
    var id: Long,
    var name: String,
    var price: Float,
    var createdAt: String,
    var balance: Long,
    var totalBalance: Long,
    var viewsNumber: Long,
    var image: String,
    var statusName: String,
    var statusId: Int
): Serializable
