/*
 * Reads all stored pushes from the app database on the io scheduler and passes the list, or an
 * error, to the view state on the main thread. Deletes run on a separate new thread.
 */
package ru.zalvilor.app.ui.notification.mvp

import com.arellomobile.mvp.InjectViewState

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.concurrent.thread

import ru.zalvilor.app.TheApplication
import ru.zalvilor.app.data.room.push.Push
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class NotificationPresenter : ReactivePresenter<NotificationMvpView>() {
    fun loadAllNotifications() {
        val single: Single<List<Push>> =
            TheApplication.instance.database!!.pushDao().getAllPush().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(
            { viewState.notificationLoaded(it) },
            { viewState.onError() })
    }

    fun deletePushNotification(push: Push) {
        // Runs off the main thread with no callback, so the view state hears nothing about the
        // deletion.
        thread {
            TheApplication.instance.database!!.pushDao().delete(push)
        }
    }
}
