/*
 * Sends a showcase order and reports the outcome to the UI as one-shot effects. sendShowcaseOrder
 * launches in viewModelScope and runs the repository call through RefreshTokenUseCase, which hands
 * a token to the request lambda. It then turns the response into an effect on effectChannel, which
 * the screen reads through effectFlow. An IOException or an unsuccessful response becomes a
 * Notification, while a successful body is parsed into both OrderError and OrderSuccess and
 * emitted together.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.mvp

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonElement
import com.vk.sdk.api.GsonHolder

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import java.io.IOException

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.loyalty.OrderError
import ru.zalvilor.app.domain.loyalty.OrderRequest
import ru.zalvilor.app.domain.loyalty.OrderSuccess
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class PayShowcaseProductViewModel(
        private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val profileRepository =
            ProfileRepository(
                    ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy)
            )

    /**
     * The buffer keeps effects sent before the screen starts collecting, and receiveAsFlow hands
     * each effect to a single collector.
     */
    private val effectChannel = Channel<PayShowcaseEffect>(Channel.BUFFERED)
    val effectFlow: Flow<PayShowcaseEffect> = effectChannel.receiveAsFlow()



    fun sendShowcaseOrder(
            orderRequest: OrderRequest
    ) {
        viewModelScope.launch {
            val result = try {
                RefreshTokenUseCase(userPreferencesRepository, profileRepository) { token ->
                    profileRepository.sendShowcaseOrder(token, orderRequest)
                }.invoke()
            } catch (e: IOException) {
                effectChannel.send(PayShowcaseEffect.Notification("Произошла ошибка"))
                // Returning here keeps the response handling from running after a network failure.
                return@launch
            }
            if (result!!.isSuccessful) {
                try {
                    // The same JSON body is read into both types, and both go into one effect.
                    val error: OrderError       = GsonHolder.gson.fromJson(result.body() as JsonElement, OrderError::class.java)
                    val success: OrderSuccess   = GsonHolder.gson.fromJson(result.body() as JsonElement, OrderSuccess::class.java)

                    Log.i("tag", " RESPONCE " +success + " // " + result.body())

                    effectChannel.send(PayShowcaseEffect.onSuccessOrError(success, error))

                } catch (e: Exception) {
                    // Parsing or delivery failures are ignored
                }
            } else {
                effectChannel.send(PayShowcaseEffect.Notification("Произошла ошибка"))
            }
        }
    }
}
