/*
 * Plain mutable data holder for one promocode: its promoset id and name, code, active flag, join
 * date, and discount and bonus type ids, names and values.
 */
package ru.zalvilor.app.domain.profile

data class PromocodeResponse(
    var promosetId: Long,
    var code: String,
    var active: Boolean,
    var dateOfJoin: String,
    var discountTypeId: Long,
    var discountType: String,
    var discountValue: Float,
    var bonusTypeId: Long,
    var bonusType: String,
    var bonusValue: Float,
    var promosetName: String
)
