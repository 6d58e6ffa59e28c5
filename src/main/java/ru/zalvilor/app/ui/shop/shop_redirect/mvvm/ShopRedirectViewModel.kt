/*
 * Resolves a shop product link by sending it through ShopRepository and publishes the result as
 * one state flow for the redirect screen. Each getProductSectionId call launches a coroutine in
 * viewModelScope. That coroutine replaces productResponse with Success holding the response body,
 * or with Error when the request or the response fails. The state starts as Loading and nothing
 * sets it back to Loading between calls, so a second call leaves the previous result in place
 * until its own outcome arrives.
 */
package ru.zalvilor.app.ui.shop.shop_redirect.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.GetProductIdFromUrlBody
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import java.io.IOException

/**
 * ViewModel для экрана ShopRedirect
 */
class ShopRedirectViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Built here over ApiFactoryBuilder.serviceShop rather than passed in, because the factory
     * only supplies the preferences repository.
     */
    private val shopRepository = ShopRepository(
        shopRemoteDataSource = ShopRemoteDataSource(
            shopApiService = ApiFactoryBuilder.serviceShop
        )
    )

    // UI State
    private val _uiState = MutableStateFlow(
        value = ShopRedirectViewState(
            productResponse = DataState.Loading()
        )
    )
    /**
     * Read-only view of the state. It starts as Loading and changes only when getProductSectionId
     * gets a response or its request fails.
     */
    val uiState: StateFlow<ShopRedirectViewState> = _uiState

    /**
     * Получить ID раздела по ссылке на товар.
     *
     * @param link ссылка на товар
     */
    fun getProductSectionId(link: String) {
        viewModelScope.launch {
            // Only IOException is caught. A network failure turns the state into Error, and
            // return@launch ends the coroutine before any response is read. Other exceptions are
            // not handled in this block.
            val response = try {
                shopRepository.getProductIdFromUrl(link = GetProductIdFromUrlBody(link = link))
            } catch (e: IOException) {
                _uiState.update { viewState ->
                    viewState.copy(
                        productResponse = DataState.Error(error = "")
                    )
                }
                return@launch
            }

            // There are three outcomes: a successful status with a body gives Success, a
            // successful status with a null body (such as an empty reply) gives Error, and any
            // non-successful status gives Error.
            if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) _uiState.update { viewState ->
                    viewState.copy(
                        productResponse = DataState.Success(data = responseBody)
                    )
                } else _uiState.update { viewState ->
                    viewState.copy(
                        productResponse = DataState.Error(error = "")
                    )
                }
            } else _uiState.update { viewState ->
                viewState.copy(
                    productResponse = DataState.Error(error = "")
                )
            }
        }
    }
}

/** Creates [ShopRedirectViewModel] over the given preferences repository. */
class ShopRedirectViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ShopRedirectViewModel(userPreferencesRepository) })
