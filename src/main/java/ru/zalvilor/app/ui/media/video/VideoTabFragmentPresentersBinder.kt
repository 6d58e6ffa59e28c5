/*
 * Connects VideoTabFragment's presenter field to Moxy. getPresenterFields reports a single field,
 * and its binder creates the presenter through the fragment and stores it back into that field.
 */
package ru.zalvilor.app.ui.media.video

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `VideoTabFragment$$PresentersBinder` : PresenterBinder<VideoTabFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<VideoTabFragment>> {
        val presenters = ArrayList<PresenterField<VideoTabFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * Describes the field named presenter as a LOCAL presenter of type VideoPresenter with a null
     * tag.
     */
    inner class presenterBinder : PresenterField<VideoTabFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        VideoPresenter::class.java
    ) {
        override fun bind(target: VideoTabFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the fragment's providePresenter returns a VideoPresenter.
            target.presenter = presenter as VideoPresenter
        }

        override fun providePresenter(delegated: VideoTabFragment): MvpPresenter<*> =
            delegated.providePresenter()
    }
}
