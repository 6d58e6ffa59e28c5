/*
 * Shows one food menu item in a bottom sheet: its image in a pager with tab dots, name, price,
 * optional description, and controls to add it to the basket or open the basket. newInstance puts
 * the item in the arguments, and onViewCreated reads it back, builds the view model over a
 * DataStore-backed preferences repository, starts collecting UI state and effects, then calls
 * initView to fill the layout. Tapping add posts a fragment result, dismisses the sheet and asks
 * the view model to add one unit. An authorization effect from the view model opens the
 * authorization activity.
 */
package ru.zalvilor.app.ui.food.food_detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.datastore.core.DataStore
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.exoplayer2.util.Log
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.redmadrobot.gallery.entity.Media
import com.redmadrobot.gallery.entity.MediaType
import com.redmadrobot.gallery.ui.GalleryFragment
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.food.FoodMenuItemStId
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.custom_layouts.HeightWrappingViewPager
import ru.zalvilor.app.ui.food.adapters.ImageAdapter
import ru.zalvilor.app.ui.food.food_basket.FoodBasketFragment
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore

/**
 * Same text as the literal key that newInstance writes and onViewCreated reads; those calls use
 * the literal, so changing this constant alone leaves the key unchanged.
 */
const val FOOD_ITEM_ARG = "FOOD_ITEM_ARG"

class FoodDetailDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set by initView and onLoadFoodItem and read by the add click handler; reading it before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var currentItem: FoodMenuItemStId

    /**
     * Built in onViewCreated each time the view is created, directly from the factory.
     */
    lateinit var viewModel: FoodDetailViewModel


    override fun onStart() {
        super.onStart()
        // Let the bottom sheet wrap its content and open fully expanded
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)

        val lp = bottomSheet?.layoutParams
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomSheet?.layoutParams = lp
        // Throws if the dialog layout has no design_bottom_sheet view.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun getTheme(): Int {
        // The dark flag is read from Preferences each time the theme is requested, so the sheet
        // follows the current setting when it is created.
        return if (Preferences(requireContext()).isDarkTheme) {
            R.style.AppBottomSheetDialogTheme_
        } else {
            R.style.AppBottomSheetDialogTheme
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if the arguments lack the item, so instances should come
        // from newInstance.
        currentItem = requireArguments().getParcelable<FoodMenuItemStId>("FOOD_ITEM_ARG")!!

        val ctx = requireContext()
        val dataStore: DataStore<androidx.datastore.preferences.core.Preferences> = ctx.getDataStore()

        val userPrefs = UserPreferencesRepository(dataStore)


        viewModel = FoodDetailViewModelFactory(userPrefs).create(FoodDetailViewModel::class.java)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below, so no updates reach a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    when (uiState.item) {
                        is DataState.Default -> {
                        }
                        is DataState.Error -> {
                        }
                        is DataState.Loading -> {
                        }
                        is DataState.Success -> {

                        }
                    }
                }

            }
        }
        val activity = requireActivity()
        activity.lifecycleScope.launch {
            // Effects are collected on the activity, as the sheet is dismissed before its add to
            // the basket answers, and only while it is RESUMED, so the authorization screen is
            // never launched while the activity is merely started or paused.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        FoodDetailEffect.Navigation.ToAuthorization -> {
                            val intent = Intent(activity, AuthorizationActivity::class.java)
                            activity.startActivity(intent)
                        }
                    }

                }
            }
        }



        // requireView works here because onCreateView has already returned the inflated layout.
        initView(currentItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws ClassCastException if the sheet is hosted by any activity other than
        // MainActivity.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_food_detail, container, false)
    }

    /**
     * An amount of 0 shows the add button and hides the count editor, and any other amount does
     * the reverse. For example, an amount of 3 shows the editor with "3" in the count text.
     */
    fun onLoadFoodItem(item: FoodMenuItemStId) {
        currentItem = item
        if (currentItem.amount == 0) {
            requireView().findViewById<LinearLayout>(R.id.food_detail_item_add_in_basket_layout)
                .visible(true)
            requireView().findViewById<LinearLayout>(R.id.food_detail_item_edit_count_linearLayout)
                .visible(false)
        } else {
            requireView().findViewById<LinearLayout>(R.id.food_detail_item_edit_count_linearLayout)
                .visible(true)
            requireView().findViewById<LinearLayout>(R.id.food_detail_item_add_in_basket_layout)
                .visible(false)
        }

        requireView().findViewById<TextView>(R.id.food_detail_item_count_textView).text =
            currentItem.amount.toString()
    }

    fun initView(item: FoodMenuItemStId) {
        Log.i("tag", "item " + item.toString())
        currentItem = item
        requireView().findViewById<TabLayout>(R.id.food_detail_tl)
            .setupWithViewPager(requireView().findViewById<HeightWrappingViewPager>(R.id.food_detail_vp), true)
        // On an image tap, each photo string becomes a Media whose two string fields both hold
        // that same value, and the gallery opens at the tapped index.
        val adapter = ImageAdapter(requireContext()) { photoList, index ->
            val mediaList = photoList.mapTo(ArrayList()) {
                Media(
                    it, MediaType.IMAGE, it
                )
            }
            GalleryFragment.create(
                mediaList,
                index
            )
                .show(requireActivity().supportFragmentManager, "gallery_fragment_tag")
        }
        requireView().findViewById<HeightWrappingViewPager>(R.id.food_detail_vp).adapter =
            adapter.apply {
                // The pager gets exactly one image. The assertion throws if the item has no image.
                setItems(listOf(item.image!!))
            }
        // The description heading and text are filled only for a non-empty description; otherwise
        // they keep their layout defaults.
        if (!item.description.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.text_structure_food).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.food_detail_description_tv).text =
                item.description
        }
        requireView().findViewById<TextView>(R.id.food_detail_title_tv).text =
            item.name.toString()
        requireView().findViewById<TextView>(R.id.food_detail_price_textView).text =
            item.price?.div(100).toString() + " ₽"

        requireView().findViewById<ImageView>(R.id.image_dismiss_food_dialog).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.food_detail_item_add_in_basket_layout)
            .setOnClickListener {
                val result = bundleOf("detail_food_extra_key" to true)

                // A listener registered for "request_key_detail_food" receives true under
                // "detail_food_extra_key".
                setFragmentResult("request_key_detail_food", result)

                dismiss()

                // This runs after dismiss, so any effect it emits is handled by the
                // activity-scoped collector. It adds a quantity of 1 of the current item.
                viewModel.updateCartItems(currentItem,1)
            }
        requireView().findViewById<LinearLayout>(R.id.food_detail_item_go_to_basket_linearLayout)
            .setOnClickListener {
                // Replaces the main container with a new basket screen. The transaction adds no
                // back-stack entry and does not dismiss this sheet.
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    replace(R.id.main_container, FoodBasketFragment())
                    commit()
                }
            }

    }


    companion object {
        @JvmStatic
        fun newInstance(
            foodItem: FoodMenuItemStId
        ): FoodDetailDialogFragment {
            // The item travels as a parcelable argument, so the system can restore it when it
            // recreates the fragment.
            return FoodDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("FOOD_ITEM_ARG", foodItem)
                }
            }
        }
    }
}
