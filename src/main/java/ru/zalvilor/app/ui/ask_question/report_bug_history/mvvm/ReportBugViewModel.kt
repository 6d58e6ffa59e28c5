/*
 * Runs a bug-report chat screen. It sends the user's text, or text with a photo, to a bot service
 * through AvangardBotRepository, stores each successfully sent message in the local Room database
 * and publishes the stored list through uiState. getAllMessage loads the list on the IO
 * dispatcher, then starts one collector on the receiveNewMessage flag that reloads the list
 * whenever the flag turns true. Failures reach the screen as one-shot effects through
 * effectChannel. Set parentWidth and parentHeight before sending an image, because insertMessage
 * uses them to size the stored image.
 */
package ru.zalvilor.app.ui.ask_question.report_bug_history.mvvm

import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import ru.zalvilor.app.TheApplication
import ru.zalvilor.app.common.utils.getDateNow
import ru.zalvilor.app.common.utils.getTimeNow
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data.room.chat.BugMessage
import ru.zalvilor.app.data_source.AvangardBotRemoteDataSource
import ru.zalvilor.app.domain.error_bot.ErrorMessageBody
import ru.zalvilor.app.repository.AvangardBotRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class ReportBugViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Flag from preferences; setReceiveNewMessage reloads the list each time it reads true and
     * then writes it back to false.
     */
    private val receiveNewMessage: Flow<Boolean> = userPreferencesRepository.receiveNewMessage

    /**
     * Keeps the flag collector so that repeated getAllMessage calls do not start a second one.
     */
    private var receiveNewMessageJob: Job? = null

    /**
     * Handles the messages the user sends; deBagBotRepository below is used only for reports of
     * failed message loads.
     */
    private val avangardBotRepository =
        AvangardBotRepository(AvangardBotRemoteDataSource(ApiFactoryBuilder.serviceErrorBot))

    private val deBagBotRepository =
        AvangardBotRepository(AvangardBotRemoteDataSource(ApiFactoryBuilder.serviceDeBagBot))

    /**
     * Stays Loading until getAllMessage first succeeds; the failure branch there leaves the state
     * as it was.
     */
    private val _uiState = MutableStateFlow(
        ReportBugViewState(
            dataState = DataState.Loading()
        )
    )
    val uiState: StateFlow<ReportBugViewState>
        get() = _uiState

    /**
     * Pixel size of the container that shows images; while both are 0 an image is stored as (0,
     * 0), since the max width 0 gives height 0, which meets the 0 limit, and width 0 is not below
     * the 0 minimum.
     */
    var parentWidth: Int = 0
    var parentHeight: Int = 0

    /**
     * Buffered, so an effect sent while no one collects waits in the channel; receiveAsFlow hands
     * each effect to only one collector, once.
     */
    private val effectChannel = Channel<ReportBugEffect>(Channel.BUFFERED)
    val effectFlow = effectChannel.receiveAsFlow()

    /**
     * Picks the multipart upload when a file is given and the plain-text request otherwise; both
     * run in their own coroutines, so this call returns at once.
     */
    fun sendQuestion(message: String, image: File?) {
        viewModelScope.launch {
            Log.i("tag", "sendQuestion  message - $message //  File != null ${image != null} ")
            if (image != null) {
                sendQuestionToBotWithImage(message, image)
            } else {
                sendQuestionToBot(message)
            }
        }
    }

    /**
     * Builds a plain-text report from the push token, app version, device data, email and message;
     * the message is stored locally, without an image, only after a successful response.
     */
    private fun sendQuestionToBot(message: String) {
        viewModelScope.launch {
            val chatId = -1001573503471L

            val firebaseToken = userPreferencesRepository.firebaseToken.first()
            val currentVersion = "2.28"
            // Build flavor name
            val buildFlavor = "googleVersion"
            // A flavor string containing "huaweiVersion" gives Huawei and HCMToken; any other
            // string gives Android and FCMToken.
            val appType = when{
                buildFlavor.contains("huaweiVersion")  -> "Huawei"
                else                                   -> "Android"
            }
            val tokenName = when{
                buildFlavor.contains("huaweiVersion") -> "HCMToken"
                else                                  -> "FCMToken"
            }

            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
            val deviceVersionOS = Build.VERSION.RELEASE
            // The stored email is used only if it contains "@", otherwise the text "No Email";
            // userInfo is read with first() twice.
            val email = if(userPreferencesRepository.userInfo.first().email.contains("@")) userPreferencesRepository.userInfo.first().email else "No Email"

            val errorMessageBody = ErrorMessageBody(
                chat_id = chatId,
                text = "$tokenName:\n${firebaseToken} " +
                        "\nVersion - $currentVersion,\n" +
                        "Device - ${appType},\n" +
                        "Version OS - $deviceVersionOS,\n" +
                        "Model - $deviceName,\n" +
                        "Tag : @example_handle " +
                        "\nEmail : $email"  +
                        " \nMessage: $message"
            )

            // An IOException sends the error effect and ends the coroutine early, so nothing is
            // stored.
            val response = try {
                avangardBotRepository.sendMessage(errorMessageBody)
            } catch (exception: IOException) {
                effectChannel.send(ReportBugEffect.ReportBugError("Произошла ошибка при отправке сообщения"))
                return@launch
            }
            // isSuccessful is true for HTTP 2xx codes; any other code sends the same error effect
            // and stores nothing.
            if (response.isSuccessful) {
                insertMessage(message, null)
            } else {
                effectChannel.send(ReportBugEffect.ReportBugError("Произошла ошибка при отправке сообщения"))
            }
        }
    }


    /**
     * Sends the same details as the caption of a multipart form with the photo, but in a different
     * order: the message first and the push token last.
     */
    private fun sendQuestionToBotWithImage(message: String, file: File) {
        viewModelScope.launch {
            // Build flavor name
            val buildFlavor = "googleVersion"
            val appType = when{
                buildFlavor.contains("huaweiVersion")  -> "Huawei"
                else                                   -> "Android"
            }
            val tokenName = when{
                buildFlavor.contains("huaweiVersion") -> "HCMToken"
                else                                  -> "FCMToken"
            }
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
            // The body reads the file only when the request is written, so the file must still
            // exist when the upload runs.
            val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("photo", file.name, requestFile)
                .addFormDataPart("chat_id", "-1001573503471")
                .addFormDataPart("caption", "Message: $message" +
                        "\nEmail : ${if(userPreferencesRepository.userInfo.first().email.contains("@")) userPreferencesRepository.userInfo.first().email else "No Email"}" +
                        "\nTag : @example_handle" +
                        "\nDevice - ${appType}," +
                        "\nModel - $deviceName," +
                        "\nVersion OS - ${Build.VERSION.RELEASE}," +
                        "\nVersion - 2.28," +
                        "\n$tokenName:\n${userPreferencesRepository.firebaseToken.first()}")

                .build()

            val response = try {
                avangardBotRepository.sendErrorMessageWithImage(requestBody)
            } catch (exception: IOException) {
                Log.i("tag", "sendQuestionToBotWithImage Error $exception")
                effectChannel.send(ReportBugEffect.ReportBugError("Произошла ошибка при отправке сообщения"))
                return@launch
            }
            if (response.isSuccessful) {
                // Stores the absolute path, which insertMessage passes to getImageWidthAndHeight
                // to decode the file.
                insertMessage(message, file.absolutePath)
            } else {
                Log.i("tag", "sendQuestionToBotWithImage Error ${response.code()}//${response.errorBody()} //${response.message()}")
                effectChannel.send(ReportBugEffect.ReportBugError("Произошла ошибка при отправке сообщения"))
            }
        }
    }

    /**
     * Reads every stored message on IO and publishes it as Success. On any exception it builds a
     * diagnostic text with device data, email and the exception, sends it through sendDeBagToBot
     * and emits an error effect.
     */
    fun getAllMessage() {
        viewModelScope.launch {
            try {
                val allMessage = withContext(Dispatchers.IO) {
                    // A null database or DAO yields null here, which becomes an empty list in the
                    // Success state.
                    val allMessage = TheApplication.instance.database?.messageDao()?.getAllMessage()
                   allMessage
                }
                _uiState.update {
                    it.copy(
                        dataState = DataState.Success(
                            allMessage ?: emptyList()
                        )
                    )
                }
                Log.i("tag", "getAllMessage Success: $allMessage")
            } catch (exception: Exception) {
                Log.e("tag", "getAllMessage Error: $exception")
                var errorText ="Произошла ошибка при загрузке сообщений"
                errorText += ":${Build.MANUFACTURER} ${Build.MODEL}" +
                        "\nVersion OS - ${Build.VERSION.RELEASE}," +
                        "\nVersion - 2.28,\n" +
                        "Email : ${if(userPreferencesRepository.userInfo.first().email.contains("@")) userPreferencesRepository.userInfo.first().email else "No Email"}" +
                        "\nError - ${exception}"
                sendDeBagToBot(errorText)
                effectChannel.send(ReportBugEffect.ReportBugError("Произошла ошибка при загрузке сообщений"))
            }
            // Runs after both success and failure, so the flag collector starts even when the
            // first load fails.
            setReceiveNewMessage()
        }
    }

    /**
     * Uses the same message format as sendQuestionToBot but sends it through deBagBotRepository;
     * an IOException is only logged, and the screen gets no effect either way.
     */
    private fun sendDeBagToBot(message: String) {
        viewModelScope.launch {
            val chatId = 600136033L

            val firebaseToken = userPreferencesRepository.firebaseToken.first()
            val currentVersion = "2.28"
            // Build flavor name
            val buildFlavor = "googleVersion"
            val appType = when{
                buildFlavor.contains("huaweiVersion")  -> "Huawei"
                else                                   -> "Android"
            }
            val tokenName = when{
                buildFlavor.contains("huaweiVersion") -> "HCMToken"
                else                                  -> "FCMToken"
            }

            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
            val deviceVersionOS = Build.VERSION.RELEASE
            val email = if(userPreferencesRepository.userInfo.first().email.contains("@")) userPreferencesRepository.userInfo.first().email else "No Email"

            val errorMessageBody = ErrorMessageBody(
                chat_id = chatId,
                text = "$tokenName:\n${firebaseToken} " +
                        "\nVersion - $currentVersion,\n" +
                        "Device - ${appType},\n" +
                        "Version OS - $deviceVersionOS,\n" +
                        "Model - $deviceName,\n" +
                        "Tag : @example_handle " +
                        "\nEmail : $email"  +
                        " \nMessage: $message"
            )

            val response = try {
                deBagBotRepository.sendMessage(errorMessageBody)
            } catch (exception: IOException) {
                Log.e("tag", "sendDeBagToBot Error: $exception")
                null
            }
        }
    }

    private fun setReceiveNewMessage(){
        // Only one collector is kept active; later calls from each reload return here.
        if (receiveNewMessageJob?.isActive == true) return
        receiveNewMessageJob = viewModelScope.launch {
            // Collects within viewModelScope, so it lasts until the ViewModel is cleared or the
            // flow completes.
            receiveNewMessage.collect{receiveNewMessage ->
                if (receiveNewMessage) {
                    updateMessage()
                    userPreferencesRepository.updateReceiveNewMessage(false)
                }
            }
        }
    }

    /**
     * Writes the flag in a coroutine, so the call returns before the write is done.
     */
    fun setReportBugIsOpen(isOpen: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateReportBugIsOpen(isOpen)
        }
    }

    /**
     * Reloads in a separate coroutine after a 200 ms pause; callers do not wait for it.
     */
    private fun updateMessage() {
        viewModelScope.launch {
            delay(200)
            getAllMessage()
        }
    }

    /**
     * Records a message that was sent successfully. Text-only messages get size (0, 0); image
     * messages get the display size computed from the parent size.
     */
    private fun insertMessage(message: String, image: String?) {
        viewModelScope.launch {
            Log.i("tag", "insertMessage  date = ${getDateNow()},\n                time = ${getTimeNow()}, ")
            // The whole image file is decoded here, on viewModelScope's main dispatcher, before
            // the switch to IO.
            val imageWidthAndHeight = image?.let { getImageWidthAndHeight(it, parentWidth, parentHeight) } ?: Pair(0, 0)

            val uploadMessage = BugMessage(
                id = 0,
                isAvangard = false,
                date = getDateNow(),
                time = getTimeNow(),
                text = message,
                image = image,
                imageWidth = imageWidthAndHeight.first,
                imageHeight = imageWidthAndHeight.second
            )

            // If the insert throws, the error is only logged and no reload is scheduled, because
            // updateMessage comes after the insert.
            try {
                withContext(Dispatchers.IO){
                    TheApplication.instance.database?.messageDao()?.insertMessage(uploadMessage)
                    updateMessage()
                }
            } catch (exception: Exception) {
                Log.e("tag","insertMessage Error: $exception")
            }
        }
    }

    /**
     * If imagePath does not decode to a bitmap, BitmapFactory.decodeFile returns null and (0, 0)
     * is returned. The result is the display size: width is capped at 0.8 of the parent
     * and height at 0.6. With a 1000x2000 parent, a 3000x2000 image gives (800, 533). A 1000x3000
     * image reaches 2400 high, is clamped to (400, 1200), and then widened to (700, 1200).
     */
    private fun getImageWidthAndHeight(imagePath: String, parentWidth: Int, parentHeight: Int): Pair<Int, Int> {
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return Pair(0, 0)

        val imageWidth = bitmap.width
        val imageHeight = bitmap.height
        // Width over height: a 3000x2000 bitmap gives 1.5 and a 1000x3000 one about 0.333.
        val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()

        // Ограничение по ширине 0,8 и высоте 0,6
        val maxParentWidth = (parentWidth * 0.8).toInt()
        val maxParentHeight = (parentHeight * 0.6).toInt()

        var loadBitmapWidth = maxParentWidth
        // Starts from the widest allowed size and derives the height that keeps the ratio.
        var loadBitmapHeight = (loadBitmapWidth / aspectRatio).toInt()

        // Если высота превысила лимит, пересчитываем ширину
        if (loadBitmapHeight >= maxParentHeight) {
            loadBitmapHeight = maxParentHeight
            loadBitmapWidth = (loadBitmapHeight * aspectRatio).toInt()
        }

        // Установить минимальную ширину, если изображение слишком узкое
        if (loadBitmapWidth < (parentWidth * 0.7).toInt()) {
            loadBitmapWidth = (parentWidth * 0.7).toInt()
        }

        // byteCount is the decoded bitmap's memory size; dividing by 1024 logs it in kilobytes.
        Log.i("tag", " bitmap?.let  aspectRatio -$aspectRatio //imageWidth/height = $imageWidth/$imageHeight //parentWidth/Height = $parentWidth/$parentHeight //maxParentWidth/Height = $maxParentWidth/$maxParentHeight //installationWidth/Height = $loadBitmapWidth/$loadBitmapHeight //\nloadBitmapSize = ${bitmap.byteCount.toLong()/1024}kb")
        return Pair(loadBitmapWidth, loadBitmapHeight)
    }

    /**
     * Clears the table on IO, then schedules a reload so uiState shows the empty list.
     */
    fun deleteAllMessage(){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                TheApplication.instance.database?.messageDao()?.deleteAllMessage()
            }
            updateMessage()
        }
    }
}
