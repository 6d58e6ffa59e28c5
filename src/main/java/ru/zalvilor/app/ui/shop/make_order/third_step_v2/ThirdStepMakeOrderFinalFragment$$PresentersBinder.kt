/*
 * Binds ThirdStepMakeOrderFinalFragment's field named presenter for Moxy. getPresenterFields lists
 * one LOCAL presenter field with no tag. providePresenter makes a new
 * ThirdStepMakeOrderFinalPresenter when Moxy needs one, and bind stores the instance Moxy chose
 * into the fragment.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step_v2

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ThirdStepMakeOrderFinalFragment$$PresentersBinder` : PresenterBinder<ThirdStepMakeOrderFinalFragment>() {
    override fun getPresenterFields(): List<PresenterField<ThirdStepMakeOrderFinalFragment>> = listOf(presenterBinder())

    inner class presenterBinder : PresenterField<ThirdStepMakeOrderFinalFragment>(
        "presenter", PresenterType.LOCAL, null, ThirdStepMakeOrderFinalPresenter::class.java
    ) {
        override fun bind(target: ThirdStepMakeOrderFinalFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if Moxy hands over a presenter of another type.
            target.presenter = presenter as ThirdStepMakeOrderFinalPresenter
        }

        override fun providePresenter(delegated: ThirdStepMakeOrderFinalFragment): MvpPresenter<*> =
            ThirdStepMakeOrderFinalPresenter()
    }
}
