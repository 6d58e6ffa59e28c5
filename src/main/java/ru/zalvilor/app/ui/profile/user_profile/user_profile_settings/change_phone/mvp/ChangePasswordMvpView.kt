/*
 * Callbacks for phone verification. The generated view state queues both with AddToEndStrategy,
 * and onSuccess also names it explicitly.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface ChangePasswordMvpView : MvpView {
    fun onError ()
    @StateStrategyType(AddToEndStrategy::class)
    fun onSuccess ()
}
