/*
 * Loads, creates, updates and deletes a user's children and fetches loyalty banners, reporting
 * results to ChildrenMvpView through viewState. Each method builds a gateway request with the
 * token prefixed by "Token ". It then subscribes and registers the disposable with untilDestroy.
 * Failures end in onError. The child list load also sends error(View.VISIBLE), and successful
 * creates and updates report onSuccess.
 */
package ru.zalvilor.app.ui.profile.children.mvp

import android.view.View
import com.arellomobile.mvp.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import ru.zalvilor.app.data.gateway.ChildGateway
import ru.zalvilor.app.data.gateway.PrivilegesGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ChildrenPresenter : ReactivePresenter<ChildrenMvpView>() {


    fun getChildList(token: String, userId: Int) {
        // The request runs on the io scheduler, and results arrive on the Android main thread.
        val disposable = ChildGateway.getChildList("Token $token", userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                viewState.onLoadChildren(list)
            }, { e ->
                viewState.onError()
                // Only this load failure also sends a visibility value; the other methods report
                // errors through onError alone.
                viewState.error(View.VISIBLE)
            })
        untilDestroy(disposable)
    }

    fun updateChild(
        token: String,
        userId: Int,
        childId: Int,
        firstName: String,
        birthday: String,
        gender: Int
    ) {
        // Success reaches the view as onSuccess, a failure as onError.
        val disposable = ChildGateway.updateChild(
            "Token $token",
            userId,
            childId,
            firstName,
            birthday,
            gender
        ).asyncQuery()
            .globalReload()
            .doOnNext { viewState.onSuccess() }
            .doOnError { e ->
                viewState.onError()
            }
            .subscribe()
        untilDestroy(disposable)
    }

    fun createChild(token: String, userId: Int, firstName: String, birthday: String, gender: Int) {
        val disposable = ChildGateway.createChild(
            "Token $token",
            userId,
            firstName,
            birthday,
            gender
        ).asyncQuery()
            .globalReload()
            .subscribe({
                // Sends onSuccess for each emitted value and ignores the value itself.
                viewState.onSuccess()
            }, { e ->
                viewState.onError()
            })
        untilDestroy(disposable)
    }

    fun deleteChild(token: String, userId: Int, childId: Int) {
        // A successful delete sends nothing to the view; only a failure reaches it, as onError.
        val disposable = ChildGateway.deleteChild("Token $token", userId, childId)
            .asyncQuery()
            .globalReload()
            .subscribe({
            }, { e ->
                viewState.onError()
            })
        untilDestroy(disposable)
    }

    fun getBanners() {
        val disposable = PrivilegesGateway.getLoyaltyBanners()
            .asyncQuery()
            .globalReload()
            .subscribe({ list ->
                viewState.stocksLoaded(list.filter { it.is_child_screen })
            }, { e ->
                val response = (e as? HttpException)?.response()
                val body = response?.errorBody()
                body?.let { myLog(it.string()) }
                viewState.onError()
            })
        untilDestroy(disposable)

    }
}
