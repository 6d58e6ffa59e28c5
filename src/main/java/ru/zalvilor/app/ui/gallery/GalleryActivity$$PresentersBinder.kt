/*
 * Connects GalleryActivity to its presenter in the MVP library. getPresenterFields returns one
 * field descriptor, which builds the presenter through the activity's providePresenter and then
 * writes it into the activity's presenter property.
 */
package ru.zalvilor.app.ui.gallery

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GalleryActivity$$PresentersBinder` : PresenterBinder<GalleryActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<GalleryActivity>> {
        val presenters: MutableList<PresenterField<GalleryActivity>> = java.util.ArrayList<PresenterField<GalleryActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * The field is named presenter and registered as LOCAL with no tag. bind casts to
     * GalleryPresenter, so any other presenter type fails with ClassCastException.
     */
    inner class presenterBinder : PresenterField<GalleryActivity>("presenter", PresenterType.LOCAL, null, GalleryPresenter::class.java) {
        override fun bind(target: GalleryActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as GalleryPresenter
        }

        override fun providePresenter(delegated: GalleryActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
