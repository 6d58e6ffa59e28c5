/*
 * Checks ReactivePresenter's two helpers. asyncQuery runs a Single's work off the main thread and
 * delivers its result on it. untilDestroy ties a subscription to the presenter, so onDestroy
 * disposes it.
 */
package ru.zalvilor.app.ui.common

import android.app.Application
import android.os.Looper.getMainLooper
import com.arellomobile.mvp.MvpView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ReactivePresenterTest {

    /**
     * Exposes the two protected extension helpers so the test can call them.
     */
    private class Presenter : ReactivePresenter<MvpView>() {
        fun <T> load(query: Single<T>) = query.asyncQuery()

        fun keep(subscription: Disposable) = subscription.untilDestroy()
    }

    @Test
    fun queriesRunOffTheMainThreadAndSubscriptionsEndWithThePresenter() {
        val presenter = Presenter()
        val threads = mutableListOf<Thread>()
        // The callable returns its worker thread; the subscriber records that thread and then the
        // thread it runs on.
        presenter.keep(presenter.load(Single.fromCallable { Thread.currentThread() }).subscribe { worker ->
            threads += worker
            threads += Thread.currentThread()
        })
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper so the posted
        // result is delivered.
        for (attempt in 1..200) {
            shadowOf(getMainLooper()).idle()
            if (threads.isNotEmpty()) break
            Thread.sleep(10)
        }
        assertNotEquals(getMainLooper().thread, threads[0])
        assertEquals(getMainLooper().thread, threads[1])

        // never() emits nothing and never ends, so only disposal can stop it.
        val pending = Observable.never<Unit>().subscribe()
        presenter.keep(pending)
        presenter.onDestroy()
        assertTrue(pending.isDisposed)
    }
}
