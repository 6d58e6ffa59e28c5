/*
 * Shows one billboard event in a bottom sheet. The event id travels in the fragment arguments.
 * onViewCreated asks the injected presenter to load that event, and the presenter answers through
 * onLoadEventById. That method fills the title, the description, a line with the formatted date, a
 * comma and the formatted time, and a theme-dependent icon; a missing date or time is passed to
 * its formatter as an empty string. The dark-theme preference is read both when choosing the sheet
 * style and when picking the icon.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getBillboardDate
import ru.zalvilor.app.common.utils.getBillboardTime
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description.mvp.DialogDescriptionMvpView
import ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description.mvp.DialogDescriptionPresenter
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

/** Диалоговое окно с описанием */
class DialogDescriptionBillboard(): MvpBottomSheetDialogFragment(), DialogDescriptionMvpView {
    /**
     * The id is stored in arguments rather than a field so it survives recreation: the system
     * rebuilds the fragment with the empty constructor and restores its arguments, so
     * DialogDescriptionBillboard(42) still reads back 42 later.
     */
    constructor(eventId: Int) : this() { arguments = bundleOf("eventId" to eventId) }
    /**
     * Read on every access. requireArguments throws if only the empty constructor was used, and a
     * bundle without the key yields 0.
     */
    private val eventId get() = requireArguments().getInt("eventId")

    /**
     * The presenters binder assigns this property by the name "dialogPresenter", so renaming it
     * breaks injection.
     */
    @InjectPresenter lateinit var dialogPresenter: DialogDescriptionPresenter

    /**
     * Inflates through MainActivity's getLocalInflater, so hosting this dialog in any other
     * activity fails with a ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = (activity as MainActivity).getLocalInflater(inflater).inflate(R.layout.dialog_description_billboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so the requireView calls inside onInitView have a view to
        // return.
        onInitView()
    }

    override fun getTheme(): Int {
        // Picks one of the two bottom-sheet styles from the stored preference; the style with the
        // trailing underscore is used for the dark theme.
        return if (Preferences(requireContext()).isDarkTheme()) R.style.AppBottomSheetDialogTheme_ else R.style.AppBottomSheetDialogTheme
    }

    //инициализация View
    private fun onInitView() {
        //запуск загрузки контента
        dialogPresenter.getEventById(eventId)
        requireView().findViewById<ImageView>(R.id.button_cross_dialog).setOnClickListener { requireDialog().dismiss() }
    }

    /** загрузка полного описания события */
    override fun onLoadEventById(event: Billboard) {
        //заголовок
        requireView().findViewById<TextView>(R.id.text_billboard_title_arena_dialog).text = event.name
        //описание
        requireView().findViewById<TextView>(R.id.text_description_billboard_arena_dialog).text = event.description
        //дата время
        requireView().findViewById<TextView>(R.id.text_time_data_event_dialog).text = "${getBillboardDate(event.date ?: "")}, ${getBillboardTime(event.time ?: "")}"
        //change theme
        if (Preferences(requireContext()).isDarkTheme())
            // The dark theme gets the orange diamond, and the light theme gets the white one.
            requireView().findViewById<ImageView>(R.id.image_diamond_vip_dialog).setImageResource(R.drawable.ic_diamond_vip_orange)
        else
            requireView().findViewById<ImageView>(R.id.image_diamond_vip_dialog).setImageResource(R.drawable.ic_diamond_vip_white)
    }

}
