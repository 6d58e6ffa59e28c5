/*
 * Checks Moxy's wiring on a plain object. FeedbackHistoryScreen declares an injected presenter
 * field, and the binder written beside it tells Moxy how to create that presenter and set it.
 * MvpDelegate.onCreate runs the binding. The test then loads the history while the screen is
 * detached, advances the paused main looper, and checks that the result reaches the screen only
 * after onAttach.
 */
package com.arellomobile.mvp

import android.app.Application
import android.os.Looper.getMainLooper
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.ui.feedback.Adapters.FeedBackItem
import ru.zalvilor.app.ui.feedback.main_feedback.mvp.MainFeedbackPresenter
import ru.zalvilor.app.ui.feedback.main_feedback.mvp.MainFeedbackView
import ru.zalvilor.app.ui.feedback.main_feedback.mvp.`MainFeedbackView$$State`
import java.time.Duration

/** Holds the feedback history presenter as MainFeedBackFragment does, with its binder beside it. */
class FeedbackHistoryScreen : MainFeedbackView {
    @InjectPresenter
    lateinit var presenter: MainFeedbackPresenter

    /**
     * Collects every list delivered, so the test sees both whether the history arrived and how
     * many times.
     */
    val shown = mutableListOf<List<FeedBackItem>>()

    override fun onLoadFeedbackHistory(items: List<FeedBackItem>) {
        shown += items
    }

    override fun onErrorLoadFeedbackHistory() {}
}

class `FeedbackHistoryScreen$$PresentersBinder` : PresenterBinder<FeedbackHistoryScreen>() {
    /**
     * Declares the one presenter field: LOCAL, with no tag, created by providePresenter and stored
     * by bind through a cast.
     */
    override fun getPresenterFields(): List<PresenterField<FeedbackHistoryScreen>> = listOf(
        object : PresenterField<FeedbackHistoryScreen>("presenter", PresenterType.LOCAL, null, MainFeedbackPresenter::class.java) {
            override fun bind(target: FeedbackHistoryScreen, presenter: MvpPresenter<*>) {
                target.presenter = presenter as MainFeedbackPresenter
            }

            override fun providePresenter(delegated: FeedbackHistoryScreen): MvpPresenter<*> = MainFeedbackPresenter()
        })
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MoxyReflectorTest {

    @Test
    fun injectedPresenterReachesItsViewThroughTheViewStateFoundByName() {
        val screen = FeedbackHistoryScreen()
        val delegate = MvpDelegate(screen)
        delegate.onCreate(null)
        assertTrue(screen.presenter.viewState is `MainFeedbackView$$State`)

        // The history arrives before the screen is shown: the view state keeps it until then.
        screen.presenter.getHistoryList()
        // Runs the main-thread tasks due within 500 ms of looper time, so the history answer
        // reaches the view state while the screen is still detached.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(screen.shown.isEmpty())
        delegate.onAttach()
        // Exactly one delivery, an empty list, arrives after attach, so the kept command was
        // replayed once.
        assertEquals(listOf(emptyList<FeedBackItem>()), screen.shown)
    }
}
