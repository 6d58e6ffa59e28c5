/*
 * Moxy binder for the dialog: getPresenterFields reports one field, and its presenterBinder
 * creates an AskQuestionPresenter and assigns it to target.presenter.
 */
package ru.zalvilor.app.ui.askquestiondialog

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.askquestiondialog.mvp.AskQuestionPresenter

class `AskQuestionDialog$$PresentersBinder` : PresenterBinder<AskQuestionDialog>() {

    override fun getPresenterFields(): MutableList<PresenterField<AskQuestionDialog>> {
        val presenters = ArrayList<PresenterField<AskQuestionDialog>>(1);
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * PresenterType.LOCAL with a null tag keeps the presenter scoped to this view instead of
     * sharing it globally.
     */
    inner class presenterBinder() : PresenterField<AskQuestionDialog>("presenter", PresenterType.LOCAL, null, AskQuestionPresenter::class.java) {
        override fun bind(target: AskQuestionDialog, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AskQuestionPresenter
        }

        override fun providePresenter(delegateView: AskQuestionDialog): MvpPresenter<*> {
            return AskQuestionPresenter()
        }
    }
}
