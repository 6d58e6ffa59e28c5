/*
 * Sends profile settings requests through ProfileGateway and reports each result to the settings
 * view via viewState. Every method follows one pipeline: build a gateway request with the token
 * passed as "Token <token>", wrap it with asyncQuery and globalReload, call a view callback from
 * doOnNext, report failures through onError, resubscribe with retry(), and hand the subscription
 * to untilDestroy. No state is kept between calls, so each request is independent.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.mvp

import android.util.Log

import com.arellomobile.mvp.InjectViewState

import java.io.File

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.profile.Channel
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

/**
 * Presenter (Rx2)
 */

@InjectViewState
class SettingsPresenter : ReactivePresenter<SettingsMvpView>() {

    /**
     * Optional fields default to null and are passed on as given, in the gateway's order: names,
     * gender, birthday, country, region, city, channels, token, pushId.
     */
    fun acceptChanges(birthday: String? = null, city: String? = null, country: String? = null,
                      firstname: String, gender: Int?, lastname: String, middlename: String,
                      region: String? = null, channels: List<Channel>, token: String,
                      pushId: String) {

        // Each error reaches onError before retry() subscribes again, so a request that keeps
        // failing reports onError on every attempt.
        val disposable = asyncQuery(ProfileGateway.sendProfile(
                firstname, lastname, middlename, gender, birthday, country, region, city,
                channels,"Token $token", pushId)).globalReload()
                .doOnNext { json ->
                    viewState.onSuccess()
                }.doOnError { e -> viewState.onError(e) }
                .retry().subscribe()

        untilDestroy(disposable)
    }

    fun logout(token: String) {

        // The success log is attached to the gateway request itself, before asyncQuery wraps it.
        val disposable = asyncQuery(ProfileGateway.logOut("Token $token")
                .doOnSuccess { json ->
                    Log.v("INFO", "success")
                }
        ).globalReload().doOnNext { json ->
                    viewState.logOut()
                    // A single success sends both logOut and onLogOut, which become two queued
                    // commands in that order.
                    viewState.onLogOut()
                }.doOnError { e -> viewState.onError(e) }
                .retry().subscribe()

        untilDestroy(disposable)
    }

    fun newPhone(token: String, newPhone: String) {

        val disposable = asyncQuery(
                ProfileGateway.newPhone("Token $token", newPhone)
        ).globalReload().doOnNext { json ->
                    viewState.onPhoneChanged()
                }.doOnError { e -> viewState.onError(e) }
                .retry().subscribe()

        untilDestroy(disposable)
    }

    fun newEmail(token: String, newEmail: String) {

        val disposable = asyncQuery(
                ProfileGateway.newEmail("Token $token", newEmail)
        ).globalReload().doOnNext { json ->
                    viewState.onEmailChanged()
                }.doOnError { e -> viewState.onError(e) }
                .retry().subscribe()

        untilDestroy(disposable)
    }

    /**
     * The city text is sent as given; an empty string is not filtered out here.
     */
    fun getCities(city: String) {

        val disposable = asyncQuery(
                ProfileGateway.getCities(city)
        ).globalReload().doOnNext { response ->
                    viewState.onCitiesLoaded(response)
                }.doOnError { e -> viewState.onError(e) }
                .retry().subscribe()

        untilDestroy(disposable)
    }

    fun sendAvatar(image: File, token: String) {

        // The local file is deleted only after the upload succeeds, so a failed attempt keeps it
        // for the next retry to read again.
        val disposable = asyncQuery(
            ProfileGateway.sendAvatar(image, "Token $token").doOnSuccess { image.delete() }
        ).globalReload().doOnNext { json ->
            myLog(json)
            viewState.onSuccessAvatarPost()
        }.doOnError { e ->
            myLog(e)
            // тело ответа с ошибкой есть только у HTTP-ошибок
            (e as? HttpException)?.response()?.errorBody()?.string()?.let { myLog(it) }
            // The view receives the exception itself; the HTTP error body was only logged.
            viewState.onError(e)
        }.retry().subscribe()

        untilDestroy(disposable)
    }

    fun getAvatar(token: String) {

        // The AvatarBody from the gateway is passed to the view unchanged.
        val disposable = asyncQuery(
                ProfileGateway.getAvatar("Token $token")
        ).globalReload().doOnNext { image ->
                    viewState.onSuccessAvatarGet(image)
                }.doOnError { e -> viewState.onError(e) }
                .retry().subscribe()

        untilDestroy(disposable)
    }
}
