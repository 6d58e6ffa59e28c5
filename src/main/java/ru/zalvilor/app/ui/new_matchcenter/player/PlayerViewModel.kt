/*
 * Loads player data for the player screen in two ways. getPlayerInfo publishes Loading, then
 * Success or Error, on a state flow. It fetches the player's card, then requests the inner-id
 * card, and keeps the first card if that request fails. getAnotherPlayerInfo resolves its id
 * against one saved in user preferences and sends the loaded card as a one-off effect through a
 * channel, not as state.
 */
package ru.zalvilor.app.ui.new_matchcenter.player

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.PlayersRemoteDataSource
import ru.zalvilor.app.domain.match_center.NewPlayerCard
import ru.zalvilor.app.repository.PlayersRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class PlayerViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    private val playersRepository = PlayersRepository(PlayersRemoteDataSource(ApiFactoryBuilder.service))

    /**
     * Starts as Default, so the screen can tell a player that was never requested from one that is
     * loading.
     */
    private val _playerInfo = MutableStateFlow<DataState<NewPlayerCard>>(
        DataState.Default()
    )
    val playerInfo: StateFlow<DataState<NewPlayerCard>>
        get() = _playerInfo

    /**
     * Both avangard_profile branches make the same inner-id request and fall back to the first
     * card. An I/O exception from either request ends in Error.
     */
    fun getPlayerInfo(playerId: Int, isAvangardPlayer: Boolean) {
        viewModelScope.launch {
            _playerInfo.value = DataState.Loading()
            try {
            val newPlayerCardResponse = playersRepository.getNewPlayerCard(playerId)
            if (newPlayerCardResponse.isSuccessful) {

                // Example: a card without avangard_profile, requested with isAvangardPlayer true,
                // takes the else branch below. Any other combination takes this one.
                if (newPlayerCardResponse.body()!!.avangard_profile != null || !isAvangardPlayer) {
                    val newPlayerCardInnerResponse = playersRepository.getNewPlayerCardInnerId(playerId)
                    if (newPlayerCardInnerResponse.isSuccessful) {
                        _playerInfo.value = DataState.Success(newPlayerCardInnerResponse.body()!!)
                    } else {
                        _playerInfo.value = DataState.Success(newPlayerCardResponse.body()!!)

                    }
                } else  {
                    val newPlayerCardInnerResponse = playersRepository.getNewPlayerCardInnerId(playerId)
                    if (newPlayerCardInnerResponse.isSuccessful) {
                        Log.i("tag", "getNewPlayerCardInnerId  ${newPlayerCardInnerResponse.body()}")
                        _playerInfo.value = DataState.Success(newPlayerCardInnerResponse.body()!!)
                    } else {
                        Log.i("tag", "getNewPlayerCardInnerId error ${newPlayerCardInnerResponse.code()}// ${newPlayerCardInnerResponse.message()}")
                        _playerInfo.value = DataState.Success(newPlayerCardResponse.body()!!)
                    }
                }
            } else {
                Log.i("tag", "getNewPlayerCard error ${newPlayerCardResponse.code()}// ${newPlayerCardResponse.message()}")
                // Only a failed first request yields Error. A failed second request still shows
                // the first card.
                _playerInfo.value = DataState.Error("")
            }
            } catch (e: IOException) {
                _playerInfo.value = DataState.Error("")
            }
        }
    }

    /**
     * Buffered, so send does not suspend while the buffer has room and effects wait until they are
     * collected. receiveAsFlow hands each effect to one collector only.
     */
    private val effectChannel = Channel<NewPlayerInfoEffect>(Channel.BUFFERED)
    val effectFlow: Flow<NewPlayerInfoEffect> = effectChannel.receiveAsFlow()
    fun getAnotherPlayerInfo(playerId: Int) {
        viewModelScope.launch {
            var saveInnerPlayerId = userPreferencesRepository.getSaveInnerPlayerId.first()
            // Without an explicit id fall back to the saved one, or to a default player
            var loadedPlayerId: Int = if (playerId == 0) {
                if (saveInnerPlayerId == 0)  319 else saveInnerPlayerId
            } else {
                playerId
            }

            // Only an explicit id is saved, so a later call with 0 reloads the same player.
            // Example: calling with 57 saves 57, and a next call with 0 loads 57.
            if (playerId != 0) {
                userPreferencesRepository.saveInnerPlayerId(playerId)
            }
            val response = playersRepository.getPlayerCard(loadedPlayerId)

            if (response.isSuccessful) {
                val data = response.body()!!
                effectChannel.send(NewPlayerInfoEffect.AnotherPlayerInfo(data))
            }
        }
    }
}
