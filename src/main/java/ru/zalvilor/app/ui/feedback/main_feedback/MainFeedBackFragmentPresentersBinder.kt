/*
 * Tells the MVP library which presenter fields MainFeedBackFragment has. There is one local field
 * named "presenter", created with the no-argument MainFeedbackPresenter constructor and written
 * back into the fragment.
 */
package ru.zalvilor.app.ui.feedback.main_feedback

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.feedback.main_feedback.mvp.MainFeedbackPresenter

open class `MainFeedBackFragment$$PresentersBinder` :
    PresenterBinder<MainFeedBackFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<MainFeedBackFragment>> {
        // Capacity 1 matches the single field added.
        val presenters: MutableList<PresenterField<MainFeedBackFragment>> =
            ArrayList(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * The null tag and LOCAL type tie the presenter to this fragment's own MVP delegate, so it is
     * not shared with other screens.
     */
    inner class presenterBinder :
        PresenterField<MainFeedBackFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            MainFeedbackPresenter::class.java
        ) {
        override fun bind(target: MainFeedBackFragment, presenter: MvpPresenter<*>?) {
            // The cast always holds because providePresenter only ever returns
            // MainFeedbackPresenter.
            target.presenter = presenter as MainFeedbackPresenter
        }

        override fun providePresenter(delegated: MainFeedBackFragment): MvpPresenter<*> {
            return MainFeedbackPresenter()
        }
    }
}
