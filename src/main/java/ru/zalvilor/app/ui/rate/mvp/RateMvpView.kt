/*
 * Callbacks through which the rating presenter reports feedback success or failure.
 */
package ru.zalvilor.app.ui.rate.mvp

import com.arellomobile.mvp.MvpView

interface RateMvpView : MvpView {
    fun onSuccess()
    fun onError()
}
