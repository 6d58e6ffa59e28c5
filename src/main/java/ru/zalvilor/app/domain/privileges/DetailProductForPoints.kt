/*
 * Mutable detailed product record bundling images, delivery method and statuses; unlike the list
 * entry ProductForPoints, it does not implement Serializable.
 */
package ru.zalvilor.app.domain.privileges

data class DetailProductForPoints(
    var id: Long,
    var name: String,
    var description: String,
    var price: Float,
    var images: List<ProductForPointsImage>,
    var deliveryMethod: ProductForPointsDeliveryMethod,
    var statuses: List<ProductForPointsStatuses>,
    var createdAt: String,
    var partnerUrl: String,
    var balance: Long,
    var viewsNumber: Long,
    var limit: Long    
)
