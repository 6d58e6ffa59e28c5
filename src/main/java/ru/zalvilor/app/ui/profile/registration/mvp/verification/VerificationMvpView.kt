/*
 * Declares the two results the verification presenter pushes to its view: success with no data,
 * and failure with the Throwable. Each is marked AddToEndStrategy.
 */
package ru.zalvilor.app.ui.profile.registration.mvp.verification

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * View interface for the code verification screen
 */
interface VerificationMvpView : MvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun onSuccess()
    @StateStrategyType(AddToEndStrategy::class)
    fun onError(error: Throwable)
}
