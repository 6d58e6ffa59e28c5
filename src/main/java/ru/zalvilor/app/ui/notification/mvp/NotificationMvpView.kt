/*
 * Callbacks the notification screen receives: the loaded push list, or a load failure.
 */
package ru.zalvilor.app.ui.notification.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.data.room.push.Push

interface NotificationMvpView : MvpView {
    fun notificationLoaded(list: List<Push>)

    fun onError()
}
