/*
 * Sends loyalty sign-up and question messages to the account server with the user's token. The two
 * question methods differ only in their body type and the api method they call.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.loyalty.LoyaltyMessage
import ru.zalvilor.app.domain.loyalty.LoyaltyMessageOnMain
import ru.zalvilor.app.domain.loyalty.LoyaltyRegister

object LoyaltyGateway {
    private val apiMy = ApiFactoryBuilder.serviceMy

    fun registerLoyalty(token: String, loyaltyRegister: LoyaltyRegister) =
        apiMy.registrationLoyalty(token, loyaltyRegister)

    fun sendQuestionToEmail(token: String, message: LoyaltyMessage) =
        apiMy.sendQuestionToEmail(token, message)

    fun sendQuestionToEmailToMain(token: String, message: LoyaltyMessageOnMain) =
        apiMy.sendQuestionToEmailOnMain(token, message)
}
