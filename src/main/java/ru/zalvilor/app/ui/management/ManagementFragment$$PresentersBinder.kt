/*
 * Tells Moxy how to fill ManagementFragment.presenter. getPresenterFields returns a single field
 * descriptor. Its providePresenter makes a new ManagementPresenter, and its bind casts the
 * presenter Moxy supplies and stores it in the fragment.
 */
package ru.zalvilor.app.ui.management

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.management.mvp.ManagementPresenter

/**
 * Moxy's binder for ManagementFragment's one @InjectPresenter field.
 */
class `ManagementFragment$$PresentersBinder` : PresenterBinder<ManagementFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ManagementFragment>> =
        arrayListOf(presenterBinder())

    /**
     * The descriptor is named "presenter" to match the field. It is LOCAL with a null tag, so the
     * presenter belongs to this fragment alone.
     */
    inner class presenterBinder : PresenterField<ManagementFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ManagementPresenter::class.java
    ) {
        override fun bind(target: ManagementFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as ManagementPresenter
        }

        override fun providePresenter(delegated: ManagementFragment): MvpPresenter<*> = ManagementPresenter()
    }
}
