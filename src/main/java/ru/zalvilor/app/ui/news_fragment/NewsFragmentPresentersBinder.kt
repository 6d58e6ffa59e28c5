/*
 * Tells the MVP library how to build and attach NewsFragment's presenter. getPresenterFields
 * returns one field, named "presenter", of LOCAL type with a null tag. It creates the presenter
 * through the fragment's providePresenter and assigns it back in bind.
 */
package ru.zalvilor.app.ui.news_fragment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.news_fragment.mvp.NewsPresenter

class `NewsFragment$$PresentersBinder` : PresenterBinder<NewsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<NewsFragment>> {
        val presenterFields = ArrayList<PresenterField<NewsFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<NewsFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        NewsPresenter::class.java
    ) {
        override fun bind(target: NewsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares NewsPresenter as its class and
            // providePresenter builds one.
            target.presenter = presenter as NewsPresenter
        }

        /**
         * The gameId argument reaches NewsPresenter through this call.
         */
        override fun providePresenter(delegated: NewsFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
