/*
 * Loads saved pickup points from user preferences and exposes them both as a StateFlow for the map
 * and as plain lists for address lookup and filtering.
 */
package ru.zalvilor.app.ui.shop.make_order_new.point_of_export.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

import ru.zalvilor.app.domain.shop.PointOfExportInfo
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

class PointOfExportViewModel(private val userPreferencesRepository: UserPreferencesRepository) :
    ViewModel() {

    private val _uiState = MutableStateFlow(PointOfExportViewState(emptyList()))
    val uiState: StateFlow<PointOfExportViewState> = _uiState
    /**
     * Toggled by the fragment around its own setText calls. It lives here so the text watcher and
     * the code that sets the text read the same flag.
     */
    var isProgrammaticChange = false
    var listAddress : List<String> = emptyList()
    var listPointsOfExport : List<PointOfExportInfo> = emptyList()


    /**
     * Every call starts another collector in viewModelScope that runs until the view model is
     * cleared. Null emissions are dropped.
     */
    fun getPointOfExport(){
        viewModelScope.launch {
            userPreferencesRepository.getSavePointsOfExportShop.filterNotNull().collect { point->
                listAddress = point.listPoints.map { it.address }
                listPointsOfExport = point.listPoints

                // Both lists are refreshed on every emission, even an empty one. The state only
                // changes for a non-empty list, so the map keeps its last markers.
                if (point.listPoints.isNotEmpty()) _uiState.update { it.copy(point.listPoints) }
            }

        }
    }


}

/** Creates [PointOfExportViewModel] over the given preferences repository. */
class PointOfExportViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ PointOfExportViewModel(userPreferencesRepository) })
