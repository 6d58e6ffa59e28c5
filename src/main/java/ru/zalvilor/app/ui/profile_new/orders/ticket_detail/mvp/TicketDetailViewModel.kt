/*
 * Drives the ticket detail screen. It loads the tickets of one event into a state flow and runs
 * three one-off actions on a ticket: returning it, saving its PDF to a file, and sending it by
 * email. The load result reaches uiState as Loading, Success or Error, while action results go out
 * as effects through a buffered channel. Requests that need the user's token or session cookie
 * read them from UserPreferencesRepository at call time with first(), so each call uses the
 * current stored values. Each method launches its own coroutine in viewModelScope, so calls may
 * overlap, and all are cancelled when the view model is cleared.
 */
package ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.AvangardBotRemoteDataSource
import ru.zalvilor.app.data_source.TicketsRemoteDataSource
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.repository.AvangardBotRepository
import ru.zalvilor.app.repository.TicketsRepository
import ru.zalvilor.app.repository.TicketsWidgetRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class TicketDetailViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val ticketsRepository = TicketsRepository(
        ticketsRemoteDataSource = TicketsRemoteDataSource(ApiFactoryBuilder.serviceTicketsProxyProd),
    )

    private val ticketsWidgetRepository = TicketsWidgetRepository(
        ticketsWidgetRemoteDataSource = TicketsWidgetRemoteDataSource(ApiFactoryBuilder.serviceWidgetTicketsProxy),
    )

    /**
     * This is the same TicketsRepository type as ticketsRepository but built on a different
     * service. saveTicket uses it both to get an access token and to download the PDF.
     */
    private val ticketsWidgetBeforeProxyProd = TicketsRepository(
        ticketsRemoteDataSource = TicketsRemoteDataSource(ApiFactoryBuilder.serviceTicketsWidgetBeforeProxyProd),
    )

    private val avangardBotRepository = AvangardBotRepository(
        avangardBotRemoteDataSource = AvangardBotRemoteDataSource(ApiFactoryBuilder.serviceErrorBot)
    )


    /**
     * Starts as Loading so the screen shows progress before loadData is first called. Later
     * updates use copy, which leaves the other fields of the state unchanged.
     */
    private val _uiState = MutableStateFlow(
        TicketDetailViewState(
            DataState.Loading()
        )
    )
    val uiState: StateFlow<TicketDetailViewState> = _uiState

    /**
     * Carries one-off events rather than state. receiveAsFlow hands each effect to a single
     * collector, and BUFFERED lets send queue effects while no collector is active instead of
     * suspending at once.
     */
    private val effectChannel = Channel<EffectTicketDetail>(Channel.BUFFERED)
    val effectFlowTicketsDetail: Flow<EffectTicketDetail> = effectChannel.receiveAsFlow()


    fun loadData(eventId: Int) {
        viewModelScope.launch {
            // Resets to Loading on every call, so a reload after an error shows progress again.
            _uiState.update { it.copy(DataState.Loading()) }
            Log.i("tag", " Tickets eventId ${eventId}")
            // The header value is the stored token with a "Token " prefix.
            val token = "Token ${userPreferencesRepository.token.first()}"
            val response = try {
                ticketsRepository.getTicketsOnEvent(
                    token = token,
                    eventId = eventId
                )
            } catch (e: Exception) {
                // Any exception, including a network failure, ends in Error with the exception
                // text and stops the coroutine, so the response checks below run only when a
                // response arrived.
                _uiState.update { it.copy(DataState.Error(e.toString())) }
                return@launch
            }
            if (response.isSuccessful) {
                _uiState.update { it.copy(DataState.Success(response.body()!!)) }
            } else {
                // A non-success response becomes Error carrying the HTTP status message.
                _uiState.update { it.copy(DataState.Error(response.message())) }
            }

        }
    }


    fun undoTicket(
        eventId: Int,
        ticketIds: Long
    ) {
        viewModelScope.launch {

            val token = "Token ${userPreferencesRepository.token.first()}"
            // Builds the cookie header from the stored session id plus fixed flags.
            // sendTicketByEmail builds the same string.
            val csessionid =
                "csessionid=${userPreferencesRepository.appSessionId.first()}; hawk_auth=True; user_autheticated=True"

            // The single ticket id is wrapped in a one-element list for the request body, and
            // eventId is sent as the order id.
            val ticket = BodyUndoTicket(listOf(ticketIds))
            val response = try {
                ticketsWidgetRepository.undoTicket(
                    token = token,
                    sessionId = csessionid,
                    orderId = eventId,
                    bodyUndoTicket = ticket
                )
            } catch (e: IOException) {
                // Only IOException is turned into null here. A null and a non-success response
                // both lead to the same failure notification.
                null
            }


            if (response != null && response.isSuccessful) {
                effectChannel.send(EffectTicketDetail.Notification("Билет успешно возвращен"))

            } else {
                effectChannel.send(EffectTicketDetail.Notification("В данный момент возврат билета недоступен. Напишите нам на welcome@club.example"))
            }

        }
    }

    fun saveTicket(ticketId: Long, file: File) {
        Log.i("tag", "saveTicket ticketId ${ticketId}")
        viewModelScope.launch {
            // Works in two steps: auth() first gets an access token, then the PDF is requested
            // with it as a Bearer token. A failure at any step sends SavePDFFile(null).
            val responseAuth = try {
                ticketsWidgetBeforeProxyProd.auth()
            } catch (e: Exception) {
                Log.i("tag", "saveTicket Exception ${e}")
                effectChannel.send(EffectTicketDetail.SavePDFFile(null))
                return@launch
            }

            if (responseAuth.isSuccessful) {

                val auth = responseAuth.body()!!
                Log.i("tag", "saveTicket auth: Bearer ***")

                try {
                    val responseSaveTicket = ticketsWidgetBeforeProxyProd.saveTicket(
                        token = "Bearer ${auth.access_token}",
                        ticketId = ticketId
                    )

                    if (responseSaveTicket.isSuccessful) {

                        val responseBody = responseSaveTicket.body()
                        if (responseBody != null) {
                            // FileOutputStream truncates an existing file. use closes both streams
                            // even if copying throws, and such an exception reaches the catch
                            // below and yields SavePDFFile(null).
                            FileOutputStream(file).use { output ->
                                responseBody.byteStream().use { input ->
                                    input.copyTo(output)
                                }
                            }
                            // The file is sent only after both streams are closed, so the
                            // collector receives the complete PDF.
                            effectChannel.send(EffectTicketDetail.SavePDFFile(file))
                        } else {
                            effectChannel.send(EffectTicketDetail.SavePDFFile(null))
                        }


                    } else {
                        effectChannel.send(EffectTicketDetail.SavePDFFile(null))
                    }
                } catch (e: Exception) {
                    Log.i("tag", "saveTicket Exception ${e}")

                    effectChannel.send(EffectTicketDetail.SavePDFFile(null))
                }

            } else {
                effectChannel.send(EffectTicketDetail.SavePDFFile(null))
            }

        }
    }

    fun sendTicketByEmail(ticketId: Long) {
        viewModelScope.launch {
            val token = "Token ${userPreferencesRepository.token.first()}"
            val csessionid =
                "csessionid=${userPreferencesRepository.appSessionId.first()}; hawk_auth=True; user_autheticated=True"

            // As in undoTicket, only IOException becomes null, and either null or a non-success
            // response gives the failure notification.
            val response = try {
                ticketsRepository.sendTicketByEmail(
                    token = token,
                    sessionId = csessionid,
                    ticketId = ticketId
                )
            } catch (e: IOException) {
                null
            }
            Log.i(
                "tag",
                "sendTicketByEmail csessionid=***; hawk_auth=True; user_autheticated=True//" + ticketId.toString() + "//"
            )
            if (response != null && response.isSuccessful) {
                effectChannel.send(EffectTicketDetail.Notification("Билет успешно отправлен на Вашу почту"))
            } else {
                effectChannel.send(EffectTicketDetail.Notification("Ошибка при отправке билета на почту. Напишите нам на welcome@club.example"))
            }

        }
    }
}
