/*
 * Callbacks a view implements to receive loaded loyalty user info or an error message.
 */
package ru.zalvilor.app.ui.profile_new.programm_avancard.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.UserInfo

interface ProgrammAvancardMvpView : MvpView {


    fun onLoadLoyalityInfo(info : UserInfo)
    fun onError(mes : String)

}
