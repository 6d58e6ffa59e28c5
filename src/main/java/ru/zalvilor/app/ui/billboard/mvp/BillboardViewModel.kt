/*
 * Loads billboard data for the screen and publishes it through a single StateFlow of
 * BillboardViewState. onLoadData starts two coroutines in viewModelScope that run independently.
 * One fills allBillboards from getSevenBillboards. The other fills billboardsWithType by fetching
 * the types and then each type's billboards concurrently. Each field starts at Default and is set
 * to Loading before its request. Both coroutines change the state only through update, which
 * retries atomically, so neither one overwrites the field the other has set.
 */
package ru.zalvilor.app.ui.billboard.mvp

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.GDriveRemoteDataSource
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.BillboardTypes
import ru.zalvilor.app.repository.GDriveRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class BillboardViewModel : ViewModel() {
    internal val gDriveRepository = GDriveRepository(
        GDriveRemoteDataSource(
            ApiFactoryBuilder.getServiceGDrive()
        )
    )

    private val _uiState = MutableStateFlow(
        BillboardViewState(
            DataState.Default(),
            DataState.Default()
        )
    )
    /**
     * Read-only view of _uiState, so observers can collect the state but cannot emit into it.
     */
    val uiState: StateFlow<BillboardViewState>
        get() = _uiState


    fun onLoadData(){
        getSevenBillboards()
        getTypes()
    }

    private fun getSevenBillboards() {
        viewModelScope.launch {
            _uiState.update { state ->
                state.copy(allBillboards = DataState.Loading())
            }
            val response = gDriveRepository.getSevenBillboards()
            // A null list and an empty list are both treated as failure and give Error with an
            // empty message.
            if (!response.isNullOrEmpty()) {
                _uiState.update { state ->
                    state.copy(allBillboards = DataState.Success(response))
                }
            } else {
                _uiState.update { state ->
                    state.copy(allBillboards = DataState.Error(""))
                }
            }
        }
    }

    private fun getTypes() {
        viewModelScope.launch {
            _uiState.update { state ->
                state.copy(billboardsWithType = DataState.Loading())
            }
            val typeResponse = gDriveRepository.getTypes()
            if (typeResponse.isSuccessful) {

                // Billboards of every type are requested in parallel
                val deferreds: List<Deferred<Pair<BillboardTypes, List<Billboard>>>>? =
                    typeResponse.body()?.map {
                        // Each async is a child of this launch, so the per-type requests run at
                        // the same time and are then awaited in the order of the types.
                        async {
                            // A type with a null id is requested with id 0.
                            it to gDriveRepository.getBillboardsTypes(it.id ?: 0)
                        }
                    }
                // Types with no billboards are dropped. The list is null only when the response
                // body was null, and then no combined entry is added.
                val billboardsByType = deferreds
                    ?.map { it.await() }
                    ?.filter { it.second.isNotEmpty() }
                    ?.toMutableList()

                // Extra "all" entry that collects billboards of every type
                val all = BillboardTypes(-1, "Все") to mutableListOf<Billboard>()
                billboardsByType?.forEach {
                    all.second.addAll(it.second)
                }
                // The combined entry with id -1 is inserted first. For example, type A with 2
                // billboards and type C with 3 give [combined(5), A, C]. If every type is empty,
                // the result is only the empty combined entry, which still counts as Success.
                billboardsByType?.add(0, all)
              try {
                  if (!billboardsByType.isNullOrEmpty()) {
                      _uiState.update { state ->
                          state.copy(billboardsWithType = DataState.Success(billboardsByType))
                      }
                  } else {
                      _uiState.update { state ->
                          state.copy(billboardsWithType = DataState.Error(""))
                      }
                  }
              }catch (e: Exception){
                  Log.d("Error", e.message.toString())
              }

            }
        }
    }
}
