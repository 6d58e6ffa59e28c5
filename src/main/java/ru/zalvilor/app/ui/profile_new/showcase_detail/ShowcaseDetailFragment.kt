/*
 * Shows one points-priced product. On view creation it builds a view model from the data
 * store-backed preferences repository, asks it to load the product whose id was passed in the
 * arguments, and collects its UI state while the view is at least started. While loading, a
 * progress bar replaces the content layout. A successful result fills in the price, title,
 * description and image, and wires the order button. That button either warns about an
 * insufficient balance or opens the payment bottom sheet and sends one of two analytics events.
 * All three ids are read from the arguments bundle that newInstance fills.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventImonArenaImpressItemOrderClicked
import ru.zalvilor.app.domain.analytics.EventProfileImpressItemOrderClicked
import ru.zalvilor.app.domain.privileges.DetailProductForPoints
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.showcase_detail.mvp.ShowcaseDetailViewModel
import ru.zalvilor.app.ui.profile_new.showcase_detail.mvp.ShowcaseDetailViewModelFactory
import ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.PayShowcaseProductBottomSheet

/**
 * Argument keys written by newInstance and read back in this fragment; as top-level constants they
 * are visible to the whole package.
 */
const val PRODUCT_ID = "PRODUCT_ID"
const val USER_ID = "USER_ID"
const val CURRENT_STATUS_ID = "CURRENT_STATUS_ID"

class ShowcaseDetailFragment : Fragment() {
    /**
     * Assigned in onViewCreated before initView calls getData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ShowcaseDetailViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast requires the host to be MainActivity; any other activity makes it throw
        // ClassCastException.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)

        return localInflater.inflate(R.layout.fragment_showcase_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataStore = requireContext().getDataStore()
        val userPreferencesRepository = UserPreferencesRepository(dataStore)
        val factory = ShowcaseDetailViewModelFactory(userPreferencesRepository)
        // A provider scoped to this fragment returns the same model across configuration changes,
        // so the factory only runs when no model exists yet.
        viewModel = ViewModelProvider(this, factory)[ShowcaseDetailViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view falls below STARTED and begins again with a
            // new collect when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    // Default leaves the views in whatever state the layout or an earlier state
                    // set.
                    when (val productDetail = it.productDetail) {
                        is DataState.Default -> {}
                        is DataState.Error -> {
                            showLoading(false)
                            onError()
                        }

                        is DataState.Loading -> {
                            showLoading(true)
                        }

                        is DataState.Success -> {
                            showLoading(false)
                            onLoadDetailInfo(productDetail.data, it.cardBalance)
                        }
                    }
                }
            }
        }
        initToolbar()
        initView()
    }

    fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.showcase_detail_toolbar)
            .setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
    }

    private fun initView() {
        // requireArguments throws if no bundle was set, and getLong returns 0 when the key is
        // absent.
        viewModel.getData(requireArguments().getLong(PRODUCT_ID))
    }

    fun showLoading(isShow: Boolean) {
        // The content layout and the progress bar are always shown in opposite states.
        requireView().findViewById<LinearLayout>(R.id.showcase_detail_linearLayout).visible(!isShow)
        requireView().findViewById<ProgressBar>(R.id.showcase_detail_progressBar).visible(isShow)
    }

    fun onLoadDetailInfo(item: DetailProductForPoints, cardBalance: Int) {
        // Finds the status whose id equals the CURRENT_STATUS_ID argument; when none matches, the
        // result is null and ordering stays unwired below.
        val currentStatus = item.statuses.firstOrNull {
            it.id == requireArguments().getLong(
                CURRENT_STATUS_ID
            )
        }
        // The price goes through toInt before the comparison, so a balance of 100 against a price
        // of 150 gives true, and the button is dimmed and warns on click.
        val isIncorrectBalance = cardBalance < item.price.toInt()
        requireView().findViewById<TextView>(R.id.showcase_detail_price_textView).text =
            item.price.toInt().toString()
        requireView().findViewById<TextView>(R.id.showcase_detail_description_textView).text =
            Html.fromHtml(item.description).toString()
        requireView().findViewById<TextView>(R.id.showcase_detail_title_textView).text = item.name
        requireView().findViewById<TextView>(R.id.showcase_detail_toolbar_title_textView).text =
            item.name
        // Alpha only changes how the button looks; taps still reach any click listener set below.
        if (isIncorrectBalance) {
            requireView().findViewById<FrameLayout>(R.id.showcase_detail_button_frameLayout).alpha =
                0.35f
        } else {
            requireView().findViewById<FrameLayout>(R.id.showcase_detail_button_frameLayout).alpha =
                1f
        }
        // With no matching status the button is dimmed whatever the balance, overriding the alpha
        // set just above, and no click listener is attached here.
        if (currentStatus == null) {
            requireView().findViewById<FrameLayout>(R.id.showcase_detail_button_frameLayout).alpha =
                0.35f
        } else {
            requireView().findViewById<FrameLayout>(R.id.showcase_detail_button_frameLayout)
                .setOnClickListener {

                    // isIncorrectBalance is captured when the views are bound, so a balance change
                    // only takes effect after a new Success state rebinds them.
                    if (isIncorrectBalance) {
                        Toast.makeText(
                            requireContext(),
                            "Для заказа этого товара у вас недостаточно бонусов",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The user id comes from the arguments, while the delivery method and
                        // product ids come from the loaded item.
                        val bottomSheet = PayShowcaseProductBottomSheet.newInstance(
                            requireArguments().getLong(USER_ID),
                            deliveryMethodId = item.deliveryMethod.id,
                            productId = item.id,
                            1L
                        )

                        // The sheet is added to the activity's fragment manager rather than this
                        // fragment's child manager.
                        bottomSheet.show(requireActivity().supportFragmentManager, null)
                        // Only the dark-theme preference decides which order event is sent: the
                        // ImonArena event when it is dark, the Profile event otherwise.
                        if (Preferences(requireContext()).isDarkTheme) {
                            Analytics.sendEvent(EventImonArenaImpressItemOrderClicked())
                        } else {
                            Analytics.sendEvent(EventProfileImpressItemOrderClicked())
                        }
                    }
                }
        }
        // Only the first image is loaded, its url appended to a fixed host prefix.
        Glide.with(requireContext()).load("http://media.example" + item.images.firstOrNull()?.url)
            .into(requireView().findViewById<ImageView>(R.id.showcase_detail_imageView))
    }

    fun onError() {

    }

    /**
     * newInstance stores all three ids in the arguments bundle, which the framework keeps when it
     * recreates the fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance(productId: Long, userId: Long, currentStatusId: Long) =
            ShowcaseDetailFragment().apply {
                arguments = Bundle().apply {
                    putLong(PRODUCT_ID, productId)
                    putLong(USER_ID, userId)
                    putLong(CURRENT_STATUS_ID, currentStatusId)
                }
            }
    }
}
