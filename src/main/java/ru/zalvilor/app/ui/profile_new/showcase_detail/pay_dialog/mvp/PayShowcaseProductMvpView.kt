/*
 * Moxy view for the pay dialog, with one error callback and one callback that takes both parsed
 * order results.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.loyalty.OrderError
import ru.zalvilor.app.domain.loyalty.OrderSuccess

interface PayShowcaseProductMvpView : MvpView {
    fun onError()
    fun onSuccess(success: OrderSuccess, error: OrderError)
}
