/*
 * Bottom sheet for choosing a from–to range on a two-thumb slider and sending it back as a Sort
 * under "request_key" with "extra_key". The bounds come from the companion fields, which must be
 * set before the view is created. On opening, the saved sorting is read from preferences and
 * placed on the thumbs, clamped to the bounds, or the full range is used. Slider moves update the
 * labels and sliderFrom/sliderTo. Reset returns the full range. Apply returns the moved values, or
 * the current thumbs if nothing was moved.
 */
package ru.zalvilor.app.ui.main_page_arena.fun_club_view_pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_sorting_fun_club.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.showcase.Sort

class SortingFunClubDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * These bounds are shared by every instance of the dialog and are read in onViewCreated
         * for both the slider range and the defaults.
         */
        var rangeSliderFrom: Int = 0
        var rangeSliderTo: Int = 0
    }

    var sliderFrom = 0
    var sliderTo = 0
    /**
     * Set once the change listener has fired and stays set; apply uses it to pick between
     * sliderFrom/sliderTo and the live thumb values.
     */
    var sliderChanges = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_sorting_fun_club, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataStore: DataStore<Preferences> = requireContext().getDataStore()
        val repository = UserPreferencesRepository(dataStore)

        // The saved range is read with first(), so only the first emission is used and later
        // preference changes are ignored while the dialog is open.
        viewLifecycleOwner.lifecycleScope.launch {

            repository.sortingShowCase.first().let {
                // A 0 in either saved value is treated as nothing saved, and the thumbs go to the
                // full bounds.
                if (it.sliderFrom != 0 && it.sliderTo != 0) {
                    // Example with bounds 100..500: saved 50..800 becomes 100..500, and saved
                    // 300..200 becomes 300..300, because the upper value is clamped from
                    // storedFrom so it never falls below it.
                    val storedFrom = it.sliderFrom.coerceIn(rangeSliderFrom, rangeSliderTo)
                    val storedTo = it.sliderTo.coerceIn(storedFrom, rangeSliderTo)
                    text_slider_from.text = storedFrom.toString()
                    text_slider_to.text = storedTo.toString()

                    seek_bar_sorting_fun_club.setValues(storedFrom.toFloat(), storedTo.toFloat())
                }
                else {
                    text_slider_from.text = rangeSliderFrom.toString()
                    text_slider_to.text = rangeSliderTo.toString()

                    seek_bar_sorting_fun_club.setValues(rangeSliderFrom.toFloat(), rangeSliderTo.toFloat())
                }
            }
        }

        seek_bar_sorting_fun_club.valueFrom = rangeSliderFrom.toFloat()
        seek_bar_sorting_fun_club.valueTo = rangeSliderTo.toFloat()

        // values[0] is the lower thumb and values[1] the upper; both are cut to Int, so 249.7
        // shows as 249.
        seek_bar_sorting_fun_club.addOnChangeListener { slider, _, _ ->

            val values = slider.values
            text_slider_from.text = values[0].toInt().toString()
            text_slider_to.text = values[1].toInt().toString()


            sliderFrom = values[0].toInt()
            sliderTo = values[1].toInt()
            sliderChanges = true
        }
        text_clean_slider.setOnClickListener {
            // Reset ignores the slider and always sends the full companion range.
            setFragmentResult(
                "request_key", bundleOf(
                    "extra_key" to Sort(
                        rangeSliderFrom,
                        rangeSliderTo
                    )
                )
            )
            dismiss()
        }

        apply_filter.setOnClickListener {
            setFragmentResult(
                "request_key", bundleOf(
                    "extra_key" to
                            if (sliderChanges) {
                                Sort(
                                    sliderFrom, sliderTo
                                )
                            } else {
                                Sort(
                                    seek_bar_sorting_fun_club.values[0].toInt(),
                                    seek_bar_sorting_fun_club.values[1].toInt()
                                )
                            }
                )
            )
            dismiss()
        }
    }
}
