/*
 * Binds the presenter field of SecondStepMakePartOneOrderFragment through Moxy's PresenterBinder.
 * getPresenterFields returns one PresenterField named "presenter", of LOCAL type with a null tag.
 * Its providePresenter creates a new SecondStepPartOneMakeOrderPresenter, and its bind casts the
 * presenter it receives and assigns it to the fragment's lateinit field.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.shop.make_order.second_step.part_one.mvp.SecondStepPartOneMakeOrderPresenter

class `SecondStepMakePartOneOrderFragment$$PresentersBinder` : PresenterBinder<SecondStepMakePartOneOrderFragment>() {

    inner class presenterBinder : PresenterField<SecondStepMakePartOneOrderFragment>("presenter", PresenterType.LOCAL, null, SecondStepPartOneMakeOrderPresenter::class.java) {
        public override fun bind(target: SecondStepMakePartOneOrderFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is passed.
            target.presenter = presenter as SecondStepPartOneMakeOrderPresenter
        }

        public override fun providePresenter(delegated: SecondStepMakePartOneOrderFragment): MvpPresenter<*> {
            return SecondStepPartOneMakeOrderPresenter()
        }
    }

    public override fun getPresenterFields(): MutableList<PresenterField<SecondStepMakePartOneOrderFragment>> {
        // The capacity of 1 matches the single presenter field.
        val list = ArrayList<PresenterField<SecondStepMakePartOneOrderFragment>>(1)
        list.add(presenterBinder())
        return list
    }
}
