/*
 * Tells the MVP library how to fill CommonFragmentEventsBillboard's presenter field.
 * getPresenterFields returns one entry for it. That entry creates a new CommonFragmentPresenter
 * when the library asks for one, and bind casts the presenter and assigns it to the fragment.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import ru.zalvilor.app.ui.billboard.billboard_view_pager.mvp.CommonFragmentPresenter

class `CommonFragmentEventsBillboard$$PresentersBinder` : PresenterBinder<CommonFragmentEventsBillboard>() {
    override fun getPresenterFields(): MutableList<PresenterField<CommonFragmentEventsBillboard>> {
        return ArrayList<PresenterField<CommonFragmentEventsBillboard>>(1).apply {
            add(presenterBinder())
        }
    }

    /**
     * The field named "presenter" is bound as PresenterType.LOCAL with a null tag, and
     * CommonFragmentPresenter::class.java is its type.
     */
    inner class presenterBinder : PresenterField<CommonFragmentEventsBillboard>("presenter", PresenterType.LOCAL, null,CommonFragmentPresenter::class.java) {
        public override fun bind(target: CommonFragmentEventsBillboard, presenter: MvpPresenter<*>) {
            // The cast throws if the library passes a presenter of any other class.
            target.presenter = presenter as CommonFragmentPresenter
        }

        public override fun providePresenter(delegated: CommonFragmentEventsBillboard): MvpPresenter<*> {
            return CommonFragmentPresenter()
        }
    }
}
