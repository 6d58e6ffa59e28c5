/*
 * Connects the @InjectPresenter field of DialogDescriptionBillboard to the MVP library. It reports
 * one presenter field, creates a new DialogDescriptionPresenter when the library asks for one, and
 * casts and assigns that presenter back into the fragment.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description.mvp.DialogDescriptionPresenter

class `DialogDescriptionBillboard$$PresentersBinder`: PresenterBinder<DialogDescriptionBillboard>() {
    override fun getPresenterFields():MutableList<PresenterField<DialogDescriptionBillboard>>
        = mutableListOf(dialogPresenterBinder())

    /**
     * The LOCAL type with a null tag scopes the presenter to this fragment rather than sharing it
     * globally, and the name string must match the dialogPresenter property.
     */
    inner class dialogPresenterBinder: PresenterField<DialogDescriptionBillboard>("dialogPresenter", PresenterType.LOCAL, null, DialogDescriptionPresenter::class.java){
        override fun bind(target: DialogDescriptionBillboard, presenter: MvpPresenter<*>) {
            target.dialogPresenter = presenter as DialogDescriptionPresenter
        }
        override fun providePresenter(delegated: DialogDescriptionBillboard): MvpPresenter<*> = DialogDescriptionPresenter()
    }
}
