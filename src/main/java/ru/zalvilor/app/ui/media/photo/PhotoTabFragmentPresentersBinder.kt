/*
 * Binds PhotoTabFragment's presenter field for Moxy by reporting a single presenter field and
 * getting the instance from the fragment's own factory method.
 */
package ru.zalvilor.app.ui.media.photo

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PhotoTabFragment$$PresentersBinder` : PresenterBinder<PhotoTabFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<PhotoTabFragment>> {
        val list = ArrayList<PresenterField<PhotoTabFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * A local presenter with no tag; the supplied instance is cast to PhotoPresenter when it is
     * assigned to the fragment.
     */
    inner class presenterBinder : PresenterField<PhotoTabFragment>("presenter", PresenterType.LOCAL, null, PhotoPresenter::class.java) {
        override fun bind(target: PhotoTabFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as PhotoPresenter
        }

        override fun providePresenter(delegated: PhotoTabFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
