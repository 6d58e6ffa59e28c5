/*
 * Calls the presenter may make on the appeal page's view.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.mvp

import com.arellomobile.mvp.MvpView

interface AppealFragmentPageView: MvpView{
    fun sendAppeal()
    fun loadContactData(contacts: Array<String>)
    fun onError()
}
