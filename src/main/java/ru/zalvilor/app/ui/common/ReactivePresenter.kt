package ru.zalvilor.app.ui.common

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A presenter whose queries run off the main thread and whose subscriptions end with it: each
 * subscription handed to untilDestroy is disposed when Moxy destroys the presenter.
 */
abstract class ReactivePresenter<V : MvpView> : MvpPresenter<V>() {

    private val disposables = CompositeDisposable()

    /** Runs the query on the io scheduler and delivers its result on the main thread. */
    protected fun <T> Single<T>.asyncQuery(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmName("asyncQueryOf")
    protected fun <T> asyncQuery(query: Single<T>): Single<T> = query.asyncQuery()

    /** Reports true when the query is subscribed to and false when it ends either way. */
    protected fun <T> Single<T>.bindProgress(onProgress: (Boolean) -> Unit): Single<T> =
        doOnSubscribe { onProgress(true) }
            .doOnSuccess { onProgress(false) }
            .doOnError { onProgress(false) }

    protected fun Disposable.untilDestroy() {
        disposables.add(this)
    }

    @JvmName("untilDestroyOf")
    protected fun untilDestroy(disposable: Disposable) = disposable.untilDestroy()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
}
