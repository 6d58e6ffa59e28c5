/*
 * Loads the user's card operations, splits them into accrual and write-off lists with day headers,
 * and publishes the pair through a StateFlow that starts as Loading. getOperation ends in Success
 * or Error and runs filtredData once per type on the same response body. getConfigurationsStrings
 * reads stored configuration text once and sends it as a one-off notification effect.
 */
package ru.zalvilor.app.ui.profile_new.operation_for_bonuses.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.io.IOException
import ru.zalvilor.app.common.recycler_view.DisplayableItem
import ru.zalvilor.app.common.utils.equalsTwoDateForOperationCard
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile_new.adapter.DateOperationBody
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class OperationForBonusesViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Only getOperation replaces Loading, with Success or Error, so collectors see Loading until
     * the first request finishes.
     */
    private val _stateListOperation = MutableStateFlow<DataState<Pair<List<DisplayableItem>, List<DisplayableItem>>>>(DataState.Loading())
    val stateListOperation: StateFlow<DataState<Pair<List<DisplayableItem>, List<DisplayableItem>>>> = _stateListOperation

    private val profileRepository: ProfileRepository =
        ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    fun getOperation() {
        viewModelScope.launch {
            // The lambda gets a token from RefreshTokenUseCase and requests operations for the
            // stored user id, ending today in dd.MM.yyyy form.
            val refreshTokenUseCase = RefreshTokenUseCase(
                userPreferencesRepository,
                profileRepository
            ) { token ->
                val accountInfo = userPreferencesRepository.userInfo.first()
                // From the programme's start to today (a fixed end date left out every later operation).
                profileRepository.getOperationForCard(token, accountInfo.userId.toLong(), "01.07.2017",
                    java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).format(java.util.Date()))
            }

            // Only IOException becomes null, which falls into the Error branch; other exceptions
            // are not caught here.
            val response = try {
                refreshTokenUseCase.invoke()
            } catch (e: IOException) {
                null
            }
            if (response != null && response.isSuccessful) {
                // The first list holds accruals (Начисление) and the second write-offs (Списание);
                // an operation lands in one only if its type equals that word, ignoring case.
                val listAccruloOperation = filtredData(response.body()!!, "Начисление")
                val listWriteOffOperation = filtredData(response.body() ?: listOf(), "Списание")
                _stateListOperation.value = DataState.Success(Pair(listAccruloOperation, listWriteOffOperation))
            } else {
                _stateListOperation.value = DataState.Error("")
            }
        }
    }

    // Keeps operations of the given type and inserts a date header before each day's group
    fun filtredData(list: List<CardOperation>, typeOperation: String): List<DisplayableItem> {
        try {
            var temp: List<CardOperation> = listOf()
            if (typeOperation.equals("Начисление", ignoreCase = true)) {
                // The double negation reduces to a case-insensitive equality, so only the
                // requested type remains; any other typeOperation leaves temp empty.
                temp = list.filter { !it.type.equals("Начисление", ignoreCase = true) == false }
            } else if (typeOperation.equals("Списание", ignoreCase = true)) {
                temp = list.filter { !it.type.equals("Списание", ignoreCase = true) == false }
            }

            val operationList: MutableList<DisplayableItem> = mutableListOf()
            // The first header is the first operation's first ten date characters; with no
            // matching operations, first() throws and the catch returns an empty list.
            operationList.add(DateOperationBody(temp.first().date.substring(0, 10)))
            if (temp.isNotEmpty()) {
                for (i in temp.indices) {
                    if ((i + 1) == temp.size) {
                        operationList.add(temp[i])
                    } else {
                        // A header is inserted only where the helper reports differing neighbour
                        // dates, so days A, A, B give header A, op, op, header B, op.
                        if (equalsTwoDateForOperationCard(temp[i].date, temp[i + 1].date)) {
                            operationList.add(temp[i])
                        } else {
                            operationList.add(temp[i])
                            operationList.add(DateOperationBody(temp[i + 1].date.substring(0, 10)))
                        }
                    }
                }
                return operationList
            } else {
                return emptyList()
            }
        } catch (e: Exception) {
            // Any exception, such as a date shorter than ten characters, yields an empty list.
            return emptyList()
        }
    }

    /**
     * Through receiveAsFlow each effect reaches one collector once; effects sent before collection
     * starts wait in the buffer.
     */
    private val effectChannel = Channel<OperationForBonusesEffect>(Channel.BUFFERED)
    val effectFlowOperationForBonuses: Flow<OperationForBonusesEffect> = effectChannel.receiveAsFlow()
    fun getConfigurationsStrings() {
        viewModelScope.launch {
            val configurationsString = userPreferencesRepository.getConfigurationsStrings.first()
            // A missing description is sent as an empty string.
            effectChannel.send(OperationForBonusesEffect.NotificationMessage(configurationsString.bonus_operations_description ?: ""))
        }
    }
}
