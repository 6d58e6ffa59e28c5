/*
 * Tells the MVP library how to fill the fragment's presenter field. It returns one field
 * descriptor. That descriptor's factory creates a new AppealFragmentPagePresenter, and its bind
 * step stores the presenter the library hands back in the fragment's presenter property.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.mvp.AppealFragmentPagePresenter

class `AppealFragmentPage$$PresentersBinder` : PresenterBinder<AppealFragmentPage>() {
    override fun getPresenterFields(): MutableList<PresenterField<AppealFragmentPage>> {
        val presenterFields: MutableList<PresenterField<AppealFragmentPage>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * Describes the field named "presenter" as a LOCAL presenter with no tag; bind fails if the
     * target is null or the presenter has another type.
     */
    inner class presenterBinder: PresenterField<AppealFragmentPage>(
        "presenter",
        PresenterType.LOCAL,
        null,
        AppealFragmentPagePresenter::class.java,
    ) {
        override fun bind(target: AppealFragmentPage?, presenter: MvpPresenter<*>?) {
            target!!.presenter = presenter as AppealFragmentPagePresenter
        }

        override fun providePresenter(delegated: AppealFragmentPage?): MvpPresenter<*> {
            return AppealFragmentPagePresenter()
        }
    }
}
