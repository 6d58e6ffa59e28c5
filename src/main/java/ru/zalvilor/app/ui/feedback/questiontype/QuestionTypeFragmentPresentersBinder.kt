/*
 * Tells Moxy how to fill QuestionTypeFragment's presenter field. getPresenterFields returns one
 * field description. Its providePresenter builds a fresh QuestionTypePresenter, and its bind casts
 * that presenter into the fragment's lateinit field.
 */
package ru.zalvilor.app.ui.feedback.questiontype

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.feedback.questiontype.mvp.QuestionTypePresenter

open class `QuestionTypeFragment$$PresentersBinder` : PresenterBinder<QuestionTypeFragment>() {

    override fun getPresenterFields(): List<PresenterField<QuestionTypeFragment>> {
        val presenterBinders: MutableList<PresenterField<QuestionTypeFragment>> = ArrayList<PresenterField<QuestionTypeFragment>>(1)

        presenterBinders.add(presenterBinder())
        
        return presenterBinders
    }

    /**
     * Describes the field named "presenter" as LOCAL with no tag, so each fragment instance gets
     * its own presenter.
     */
    inner class presenterBinder : PresenterField<QuestionTypeFragment>("presenter", PresenterType.LOCAL, null, QuestionTypePresenter::class.java) {
        override fun bind(target: QuestionTypeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as QuestionTypePresenter
        }

        override fun providePresenter(delegated: QuestionTypeFragment): MvpPresenter<*> = QuestionTypePresenter()
    }

}
