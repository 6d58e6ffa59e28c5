/*
 * These are the callbacks VkPresenter uses to deliver the loaded user or each load error.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

import com.arellomobile.mvp.MvpView

interface VkMvpView : MvpView{

    fun loadUserVk(infoUser:VKUser)

    fun errorLoadVkUser(error:String)
}
