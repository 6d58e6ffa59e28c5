/*
 * Callbacks the presenter invokes on the confirmation dialog through the view state.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.dialogconfirmation

import com.arellomobile.mvp.MvpView

interface ProductConfirmationMvpView : MvpView {
    fun onSuccess()
    fun onError()
    fun showDialog(text: String)
    fun onDismiss()
}
