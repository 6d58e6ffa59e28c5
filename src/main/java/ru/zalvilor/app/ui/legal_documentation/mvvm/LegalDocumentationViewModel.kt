/*
 * Loads the legal documents in viewModelScope each time getLegalDocumentation is called, and
 * exposes the result as a read-only StateFlow that starts in Loading. A successful response puts
 * Success with the response body into the state; any other response puts Error. Work still running
 * stops when the view model is cleared.
 */
package ru.zalvilor.app.ui.legal_documentation.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.LegalDocumentationDataSource
import ru.zalvilor.app.repository.LegalDocumentationRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class LegalDocumentationViewModel : ViewModel() {

    private val legalDocumentationRepository = LegalDocumentationRepository(
        LegalDocumentationDataSource(ApiFactoryBuilder.service)
    )

    /**
     * Only the StateFlow view below leaves this class, so screens can read the state but cannot
     * write it.
     */
    private val _uiState = MutableStateFlow(LegalDocumentation(DataState.Loading()))
    val uiState: StateFlow<LegalDocumentation>
        get() = _uiState

    fun getLegalDocumentation(){
        viewModelScope.launch {
            val response = legalDocumentationRepository.getLegalDocumentation()
            if(response.isSuccessful){
                _uiState.update {
                    it.copy(legalDocumentation = DataState.Success(data = response.body()!!))
                }
            } else {
                _uiState.update {
                    it.copy(legalDocumentation = DataState.Error(""))
                }
            }
        }
    }
}
