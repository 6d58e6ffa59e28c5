/*
 * Mutable pair of customerId and promosetId values, with no logic.
 */
package ru.zalvilor.app.domain.profile

data class InviteFriendRegistration(
    var customerId:Long,
    var promosetId:Long
)
