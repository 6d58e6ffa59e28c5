/*
 * Connects FirstStepMakeOrderFragment.presenter to Moxy. getPresenterFields returns one LOCAL
 * field descriptor named "presenter" with a null tag. Moxy gets a new FirstStepPresenter from
 * providePresenter and assigns it through bind.
 */
package ru.zalvilor.app.ui.shop.make_order.first_step

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.shop.make_order.first_step.mvp.FirstStepPresenter

class `FirstStepMakeOrderFragment$$PresentersBinder` : PresenterBinder<FirstStepMakeOrderFragment>() {

    inner class presenterBinder :
        PresenterField<FirstStepMakeOrderFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            FirstStepPresenter::class.java
        ) {

        override fun bind(
            target: FirstStepMakeOrderFragment,
            presenter: MvpPresenter<*>?
        ) {
            // The cast fails if Moxy hands over any presenter type other than FirstStepPresenter.
            target.presenter = presenter as FirstStepPresenter
        }

        override fun providePresenter(delegated: FirstStepMakeOrderFragment): MvpPresenter<*> {
            return FirstStepPresenter()
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<FirstStepMakeOrderFragment>> {
        return mutableListOf(presenterBinder())
    }

}
