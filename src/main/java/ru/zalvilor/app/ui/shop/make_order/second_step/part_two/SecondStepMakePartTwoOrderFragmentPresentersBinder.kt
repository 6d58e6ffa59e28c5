/*
 * Creates and injects the fragment's single SecondStepMakePartTwoOrderPresenter through Moxy's
 * PresenterBinder contract. Moxy reads the field list from getPresenterFields, asks
 * providePresenter for an instance and then passes it to bind, which stores it on the fragment.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_two

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.shop.make_order.second_step.part_two.mvp.SecondStepMakePartTwoOrderPresenter

class `SecondStepMakePartTwoOrderFragment$$PresentersBinder` :
    PresenterBinder<SecondStepMakePartTwoOrderFragment>() {
    override fun getPresenterFields(): List<PresenterField<SecondStepMakePartTwoOrderFragment>> {
        val presenters =
            ArrayList<PresenterField<SecondStepMakePartTwoOrderFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * Describes the field named "presenter" as LOCAL, with a null id, and of type
     * SecondStepMakePartTwoOrderPresenter.
     */
    inner class presenterBinder() : PresenterField<SecondStepMakePartTwoOrderFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SecondStepMakePartTwoOrderPresenter::class.java
    ) {
        override fun bind(
            target: SecondStepMakePartTwoOrderFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if a presenter of another type arrives.
            target.presenter = (presenter as SecondStepMakePartTwoOrderPresenter)
        }

        override fun providePresenter(delegated: SecondStepMakePartTwoOrderFragment): MvpPresenter<*> {
            // The delegated fragment is unused, so every call returns a new presenter built
            // without arguments.
            return SecondStepMakePartTwoOrderPresenter()
        }

    }
}
