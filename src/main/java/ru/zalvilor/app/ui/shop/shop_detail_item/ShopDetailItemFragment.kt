/*
 * Shows one shop product and lets the user put it in the basket. initView clears the state kept
 * from an earlier visit and requests the product and the recommendations; the on and fill methods
 * then paint name, photos, prices, cashback, reviews, description, size chips and store stock. For
 * products flagged is_individual_jersey it also runs a print editor. That editor's name, number,
 * player preset, mark, chevrons and print type live in the view model's current individual info
 * and feed both updateCustomPrice and the basket-line match. fillBasketInfo runs again after each
 * size or print change: it rebinds the basket buttons and rescales price, cashback and the
 * getSumPodeli figure to the matched line's quantity. onLoadProductInfo sets item and
 * imageAdapter, and fillCustomParameters creates the individual info, so both must run before the
 * paths that use them.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.gallery.entity.Media
import com.redmadrobot.gallery.entity.MediaType
import com.redmadrobot.gallery.ui.GalleryFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.domain.analytics.EventCustomJerseyClicked
import ru.zalvilor.app.domain.analytics.EventNewItemsOpened
import ru.zalvilor.app.domain.analytics.EventShareItemClicked
import ru.zalvilor.app.domain.analytics.EventSliderNewItemsClicked
import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.Offer
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.custom.CustomResponse
import ru.zalvilor.app.domain.shop.custom.MarkType
import ru.zalvilor.app.extensions.formatNumberWithSpace
import ru.zalvilor.app.extensions.replaceFragmentShop
import ru.zalvilor.app.extensions.replaceFragmentWithBackStack
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.custom_confirm_dialog.CustomConfirmHawkDialog
import ru.zalvilor.app.ui.main_page.adapters.ShopItemsAdapter
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.basket.BasketFragment
import ru.zalvilor.app.ui.shop.dialogs.SizeListDialog
import ru.zalvilor.app.ui.shop.favourites.FavouritesShopFragment
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModel
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModelFactory
import ru.zalvilor.app.ui.shop.shop_detail_item.adapter.ShopAvailabilityStoreAdapter
import ru.zalvilor.app.ui.shop.shop_detail_item.adapter.ShopImageAdapter
import ru.zalvilor.app.ui.shop.shop_detail_item.adapter.ShopMarkAdapter
import ru.zalvilor.app.ui.shop.shop_detail_item.adapter.ShopProductDescriptionAdapter
import ru.zalvilor.app.ui.shop.shop_detail_item.adapter.UrlAndBitmap
import ru.zalvilor.app.ui.shop.shop_detail_item.dialog.ProductAddedCartDialog
import ru.zalvilor.app.ui.shop.shop_detail_item.mvvm.ShopDetailItemViewModel
import ru.zalvilor.app.ui.shop.shop_detail_item.mvvm.ShopDetailItemViewModelFactory
import kotlin.math.roundToInt


/**
 * The companion object declares private constants with the same names and the same text, and the
 * fragment's own code resolves to those, so newInstance and initView agree on the keys.
 */
const val PRODUCT_ID = "PRODUCT_ID"

const val MAINPAGE = "mainPage"

const val TOOLBAR_NAME = "TOOLBAR_NAME"

class ShopDetailItemFragment : Fragment() {

    /**
     * Built lazily on first use, which comes after the fragment is attached. It only serves the
     * favourite add and delete calls from the recommendations list and from the favourite button.
     */
    private val commonViewModel by viewModels<CommonShopViewModel> {
        CommonShopViewModelFactory(UserPreferencesRepository(this.requireContext().getDataStore()))
    }

    /**
     * Share text sent by the toolbar's share item. It stays empty until onLoadProductInfo fills
     * it, so sharing before the product loads sends an empty text.
     */
    private var infoItem: String = ""

    /**
     * Shown by ProductAddedCartDialog next to productPriceAddCart after an add to basket; initView
     * does not reset it.
     */
    internal var productPodeliPriceAddCart = arrayListOf<String>()
    private val adapterAvailabilityStore = ShopAvailabilityStoreAdapter()
    private val adapterProductDescription = ShopProductDescriptionAdapter()
    /**
     * The first callback opens a tapped recommendation and the second toggles its favourite;
     * anonymous users are sent to authorization instead.
     */
    internal val itemsAdapter = ShopItemsAdapter(
        { shopItem ->
            Analytics.sendEvent(
                EventNewItemsOpened(
                    shopItem.section,
                    shopItem.name
                )
            )
            Analytics.sendEvent(EventSliderNewItemsClicked())
            // The recommendation opens as a new detail fragment on the "ShopBackStack" back stack,
            // with empty toolbar-name and main-page arguments, so back returns here.
            replaceFragmentWithBackStack(
                R.id.main_container,
                newInstance(shopItem.product_id, "", ""),
                0,
                "ShopBackStack"
            )
        },
        { isFavorites, itemId ->
            if (viewModel.isAuthorized) {
                itemId?.let {
                    // isFavorites is the current state, so true removes the favourite and false
                    // adds it; a null id does nothing.
                    if (isFavorites) commonViewModel.deleteFavourite(it)
                    else commonViewModel.addFavourite(it)
                }
            } else {
                goToAuthorization()
            }
        }
    )

    //region viewmodel and adapters etc
    lateinit var viewModel: ShopDetailItemViewModel
    /**
     * Created only in onLoadProductInfo. The mark callback, the text watchers, preset picks,
     * resetCustomParameters and resetFields all use it, and before that assignment they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var imageAdapter: ShopImageAdapter
    //endregion viewmodel and adapters etc

    //region other fields
    var item: DetailShopItem? = null
    /**
     * Built in fillCustomParameters and null until then; while it is null the image callback draws
     * no chevrons or mark, and resetFields skips its selection reset.
     */
    private var marksAdapter: ShopMarkAdapter? = null
    private var pageString: String? = null
    /**
     * Id of the chosen size offer, or the product id itself when the product has no offers; it is
     * 0 until one is known.
     */
    internal var selectedOfferId: Int = 0
    /**
     * The chosen offer id together with its stock count, recorded on each size tap.
     */
    private var selectedOfferIdAndQuantity: Pair<Int, Int>? = null
    /**
     * True when the custom parameters list at least one print type; turning the print switch on
     * then shows the type chooser and preselects the first type.
     */
    private var showCheckBoxType: Boolean = false
    private var arrayAdapter: ArrayAdapter<String>? = null
    private var currentOffer: Offer? = null
    /**
     * True while the self-entry tab is active, false on the player tab. In self-entry mode,
     * switching print type clears the typed name and the basket match also compares chevrons; on
     * the player tab neither happens.
     */
    private var shownIsCustom = true
    /**
     * Discounted price as text for ProductAddedCartDialog; onLoadProductInfo and each
     * updateCustomPrice update it.
     */
    private var productPriceAddCart = ""
    /**
     * Basket lines that fillBasketInfo searches by product_id; initView resets it to empty.
     */
    var basket = emptyList<BasketItem>()
    /**
     * The favourite-id collection started by onLoadRecommendedProducts, kept so that the next call
     * can cancel it.
     */
    private var favouritesJob: Job? = null
    /**
     * The watchers last added to the name and number fields, kept so selectIndividualParameters
     * can remove them before adding new ones. Otherwise each switch-on would add another pair and
     * every edit would run all of them.
     */
    private var nameWatcher: TextWatcher? = null
    private var numberWatcher: TextWatcher? = null
    //endregion other fields

    companion object {
        private const val PRODUCT_ID = "PRODUCT_ID"
        private const val TOOLBAR_NAME = "TOOLBAR_NAME"
        private const val MAIN_PAGE = "mainPage"
        /**
         * Packs the three values into the arguments under the companion keys. initView reads
         * PRODUCT_ID back, and a fragment built without arguments makes requireArguments throw
         * there.
         */
        fun newInstance(
            productId: String,
            toolbarName: String,
            mainPage: String
        ): ShopDetailItemFragment {
            val fragment = ShopDetailItemFragment()
            val bundle = Bundle().apply {
                putString(PRODUCT_ID, productId)
                putString(TOOLBAR_NAME, toolbarName)
                putString(MAIN_PAGE, mainPage)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_shop_detail_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The viewModel is obtained through a ViewModelProvider scoped to this fragment, so it is
        // kept while the fragment lives. It must be set before initToolbar, which reads isAuthorized.
        viewModel = ViewModelProvider(this, ShopDetailItemViewModelFactory(UserPreferencesRepository(this.requireContext().getDataStore())))[ShopDetailItemViewModel::class.java]
        initToolbar()

        // Product, basket lines, custom parameters and recommendations are applied from STARTED on
        // (ShopDetailItemStateCollector).
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                UiStateObserver(this@ShopDetailItemFragment).observe()
            }
        }

        // Effects (Podeli instalments, edit errors…) are only applied while resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                EffectObserver(this@ShopDetailItemFragment).observe()
            }
        }
        // The view lifecycle is below STARTED here, so neither repeatOnLifecycle block has begun;
        // initView clears the old state and sends the requests before any state is collected.
        initView()
    }

    /**
     * Null and empty lists hide the recommendations block and leave the adapter's earlier items as
     * they are. Otherwise the list is shown and favourite ids from preferences are fed to
     * FavouriteIdsCollector.
     */
    internal fun onLoadRecommendedProducts(items: List<ShopItem>?) {
        if (items.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.container_shop_detail_item_recommend)
                .visible(false)
        } else {
            itemsAdapter.setItems(items)
            // Each call replaces the previous favourites collection; the latest lasts until the
            // view is destroyed.
            favouritesJob?.cancel()
            favouritesJob = viewLifecycleOwner.lifecycleScope.launch {
                // This collection uses the view's lifecycleScope without repeatOnLifecycle, so it
                // keeps running while the fragment is stopped, until it is cancelled or the view
                // is destroyed.
                UserPreferencesRepository(requireContext().getDataStore()).getSaveFavouritesShopId
                    .filterNotNull().collect(FavouriteIdsCollector(this@ShopDetailItemFragment))
            }
            requireView().findViewById<ConstraintLayout>(R.id.container_shop_detail_item_recommend)
                .visible(true)
        }
    }

    /**
     * Prepares the print editor from the custom parameters. It replaces the current individual
     * info with a fresh one holding customResponse, so all earlier print choices are lost. It then
     * wires the player picker, the mark list, the field filters, the preview colours and the
     * print-type checkboxes. The rest of the editor dereferences the individual info with !!, so
     * this must run first.
     */
    internal fun fillCustomParameters(customResponse: CustomResponse) {
        // Tags each entry with its kind before marks and chevrons are merged into one list for
        // ShopMarkAdapter.
        customResponse.chevrons.forEach { it.type = MarkType.CHEVRON }
        customResponse.marks.forEach { it.type = MarkType.MARK }
        viewModel.setCurrentIndividualInfo(IndividualInfo())
        viewModel.getCurrentIndividualInfo()?.customResponse = customResponse

        // drop-down spans the screen width minus 40dp of margins
        val widthPixels = resources.displayMetrics.widthPixels
        // For example, a 1080 px wide screen at density 3.0 gives 1080 − 120 = 960 px.
        val margin = 40 * resources.displayMetrics.density
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).dropDownWidth =
            (widthPixels - margin).toInt()
        setAutoCompletedListener(customResponse)

        requireView().findViewById<RecyclerView>(R.id.marks_rv).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // On each mark or chevron pick it redraws the preview on page 0, stores the selection,
        // recomputes the price, refreshes the basket match and jumps to the first tab. With no
        // size chosen, offerId is null and 0 is passed on, so only a basket line with product_id 0
        // could match.
        marksAdapter = ShopMarkAdapter(customResponse.marks + customResponse.chevrons) { chevrons, mark ->
            try {
                viewLifecycleOwner.lifecycleScope.launch {
                    imageAdapter.setChevronsAndMark(requireContext(), chevrons, mark, 0)
                }
                viewModel.getCurrentIndividualInfo()!!.mark = mark
                viewModel.getCurrentIndividualInfo()!!.chevrons = chevrons
                updateCustomPrice()
                fillBasketInfo(viewModel.getCurrentIndividualInfo()?.offerId ?: 0, true)
                requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout)
                    .selectTab(requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout).getTabAt(0))
            } catch (e: Exception) {
                Log.d("error", e.message.toString())
            }
        }
        requireView().findViewById<RecyclerView>(R.id.marks_rv).adapter = marksAdapter

        // Kept in a local so the first print type can put these filters back after the second type
        // replaced them. Without server limits the name allows 18 characters and the number 2.
        val nameArray = arrayOf<InputFilter>(
            InputFilter.LengthFilter(customResponse.fields.text?.maxLength ?: 18),
            EmojiFilter.getFilter()
        )
        requireView().findViewById<EditText>(R.id.custom_name_et).filters = nameArray
        requireView().findViewById<EditText>(R.id.custom_number_et).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(customResponse.fields.number?.maxLength ?: 2))

        // toString turns a missing colour into the text "null", and that text is what setColors
        // receives.
        imageAdapter.setColors(
            customResponse.fields.text?.color.toString(),
            customResponse.fields.text?.borderColor.toString(),
            customResponse.fields.number?.color.toString(),
            customResponse.fields.number?.borderColor.toString()
        )

        // A null or empty printType list leaves the chooser off. One entry labels only the first
        // box and hides the second; two or more use the first two entries.
        if (!customResponse.printType.isNullOrEmpty()) {
            showCheckBoxType = true
            if (customResponse.printType.size > 1) {
                requireView().findViewById<CheckBox>(R.id.check_box_first_type).text =
                    customResponse.printType[0].text ?: ""
                requireView().findViewById<CheckBox>(R.id.check_box_second_type).text =
                    customResponse.printType[1].text ?: ""
            } else {
                requireView().findViewById<CheckBox>(R.id.check_box_first_type).text =
                    customResponse.printType[0].text ?: ""
            }
            // A tap on the already checked box would uncheck it. Checking it back means a tap can
            // never leave both boxes clear; only checking the other box clears this one.
            requireView().findViewById<CheckBox>(R.id.check_box_first_type).setOnClickListener {
                if (!requireView().findViewById<CheckBox>(R.id.check_box_first_type).isChecked) {
                    requireView().findViewById<CheckBox>(R.id.check_box_first_type).isChecked = true
                }
            }
            // The first type's thermal prices are applied at once, before any box change, and
            // setTextPrice also stores them in the individual info.
            setTextPrice(
                customResponse.fields.text?.priceThermal,
                customResponse.fields.number?.priceThermal
            )
            // Fires whenever the box becomes checked, including when isChecked is set from code,
            // so the description dialog shows then too. It unchecks the other box, switches to
            // thermal prices, and stores the first type's code and value. It also restores the
            // name hint and the nameArray filters and, in self-entry mode only, clears the typed
            // name.
            requireView().findViewById<CheckBox>(R.id.check_box_first_type)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        requireView().findViewById<CheckBox>(R.id.check_box_second_type).isChecked = false
                        setTextPrice(
                            customResponse.fields.text?.priceThermal,
                            customResponse.fields.number?.priceThermal
                        )
                        viewModel.getCurrentIndividualInfo()?.printTypeCode = customResponse.printType[0].code
                        viewModel.getCurrentIndividualInfo()?.printType = customResponse.printType[0].value
                        requireView().findViewById<EditText>(R.id.custom_name_et).hint =
                            resources.getString(R.string.last_name)
                        if (shownIsCustom) {
                            requireView().findViewById<EditText>(R.id.custom_name_et).text.clear()
                        }
                        requireView().findViewById<EditText>(R.id.custom_name_et).filters = nameArray
                        CustomConfirmHawkDialog.newSettings(
                            "",
                            customResponse.printType[0].description ?: "",
                            false
                        ).show(requireActivity().supportFragmentManager, "ShopDialog")
                    }
                }
            if (customResponse.printType.size > 1) {
                requireView().findViewById<CheckBox>(R.id.check_box_second_type).setOnClickListener {
                    if (!requireView().findViewById<CheckBox>(R.id.check_box_second_type).isChecked) {
                        requireView().findViewById<CheckBox>(R.id.check_box_second_type).isChecked = true
                    }
                }
                // The mirror of the first box for the second type: chevron prices, the second
                // type's code and value, the latin-name hint and a stricter filter set.
                requireView().findViewById<CheckBox>(R.id.check_box_second_type)
                    .setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            requireView().findViewById<CheckBox>(R.id.check_box_first_type).isChecked = false
                            setTextPrice(
                                customResponse.fields.text?.priceChevron,
                                customResponse.fields.number?.priceChevron
                            )
                            viewModel.getCurrentIndividualInfo()?.printTypeCode =
                                if (customResponse.printType.size > 1) customResponse.printType[1].code else null
                            viewModel.getCurrentIndividualInfo()?.printType =
                                if (customResponse.printType.size > 1) customResponse.printType[1].value else null
                            requireView().findViewById<EditText>(R.id.custom_name_et).hint =
                                resources.getString(R.string.last_name_en)
                            if (shownIsCustom) {
                                requireView().findViewById<EditText>(R.id.custom_name_et).text.clear()
                            }
                            // keeps only latin letters and whitespace
                            val latinFilter = InputFilter { source, start, end, _, _, _ ->
                                val regex = Regex("[a-zA-Z\\s]+")
                                // For an editable source, offending characters are deleted in
                                // place and the builder is returned as the replacement. Going from
                                // end - 1 down to start keeps the indices still to visit valid
                                // after each delete.
                                if (source is SpannableStringBuilder) {
                                    for (index in end - 1 downTo start) {
                                        if (!regex.matches(source[index].toString())) {
                                            source.delete(index, index + 1)
                                        }
                                    }
                                    source
                                } else {
                                    // Otherwise a new string of the accepted characters is
                                    // returned; for example "Ab-1 c" becomes "Ab c".
                                    val filtered = StringBuilder()
                                    for (index in start until end) {
                                        val char = source[index]
                                        if (regex.matches(char.toString())) {
                                            filtered.append(char)
                                        }
                                    }
                                    filtered.toString()
                                }
                            }
                            // Filters run in array order, each on the previous one's output: first
                            // the 11-character cap, then the emoji filter, then latinFilter.
                            requireView().findViewById<EditText>(R.id.custom_name_et).filters =
                                arrayOf(InputFilter.LengthFilter(11), EmojiFilter.getFilter(), latinFilter)
                            if (customResponse.printType.size > 1) {
                                CustomConfirmHawkDialog.newSettings(
                                    "",
                                    customResponse.printType[1].description ?: "",
                                    false
                                ).show(requireActivity().supportFragmentManager, "ShopDialog")
                            }
                        }
                    }
            } else {
                // With a single print type the second box is hidden and its listeners are never
                // set.
                requireView().findViewById<CheckBox>(R.id.check_box_second_type).visibility = View.GONE
            }
        } else {
            // showCheckBoxType stays false, so the print switch never shows the chooser.
            showCheckBoxType = false
        }
    }

    /**
     * The fragment's fields and the view model's individual info outlive its view on the back
     * stack, so they are cleared before a fresh load. A missing PRODUCT_ID is requested as "".
     */
    fun initView() {
        item = null
        viewModel.setCurrentIndividualInfo(null)
        pageString = null
        selectedOfferId = 0
        selectedOfferIdAndQuantity = null
        currentOffer = null
        arrayAdapter = null
        marksAdapter = null
        basket = emptyList()
        // Bound once per view, unlike the basket buttons, which fillBasketInfo rebinds on every
        // call.
        requireView().findViewById<ConstraintLayout>(R.id.detail_item_go_to_basket_linearLayout)
            .setOnClickListener {
                openBasketFragment()
            }

        viewModel.getShopItemDetailInfoById(requireArguments().getString(PRODUCT_ID) ?: "", "")
        viewModel.getRecommendedProducts()

        requireView().findViewById<TextView>(R.id.size_table_textView).setOnClickListener {
            SizeListDialog.newInstance().show(requireActivity().supportFragmentManager, null)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_product_description_shop_detail_item)
            .apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = adapterProductDescription
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_recommendet_product_shop_dertail)
            .apply {
                setHasFixedSize(true)
                adapter = itemsAdapter
            }

    }

    /**
     * Writes the two print surcharges as "+ N ₽" labels, counting null as 0, and stores them in
     * the individual info. For example (150, null) shows "+ 150 ₽" and "+ 0 ₽". The !! makes it
     * throw unless fillCustomParameters has created the info.
     */
    private fun setTextPrice(priceText: Int?, priceNumber: Int?) {
        requireView().findViewById<TextView>(R.id.custom_name_price_tv).text = buildString {
            append("+ ")
            append(priceText ?: 0)
            append(" ₽")
        }
        requireView().findViewById<TextView>(R.id.custom_number_price_tv).text = buildString {
            append("+ ")
            append(priceNumber ?: 0)
            append(" ₽")
        }
        viewModel.getCurrentIndividualInfo()!!.customPrintNamePrice = priceText ?: 0
        viewModel.getCurrentIndividualInfo()!!.customPrintNumberPrice = priceNumber ?: 0
    }

    /**
     * The progress bar and the content scroll view are always shown opposite to each other.
     */
    fun showLoading(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.shop_detail_progressBar).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.shop_detail_info_scrollView)
            .visible(!isShow)
    }

    /**
     * Paints a loaded product; pairItem.first is the product and pairItem.second holds the ids
     * that decide the favourite icon. item is set first because most later steps and other methods
     * read it, and a new imageAdapter is built and attached on every call. The price, the cashback
     * and the base/discount pair kept in the view model start at one unit. The method ends by
     * binding either the size chips or, for a product with no offers, the basket controls and
     * store stock for the product itself.
     */
    fun onLoadProductInfo(pairItem: Pair<DetailShopItem, List<String>>) {
        item = pairItem.first
        onLoadProductDescription(item!!)
        // Share text is a fixed lead line plus share_url, or the lead line alone when share_url is
        // null.
        infoItem =
            "Смотрите что есть в приложении Авангард:\n" + (pairItem.first.item.share_url ?: "")

        requireView().findViewById<TextView>(R.id.shop_detail_name_textView).text = item!!.item.name
        setFavourites(pairItem)
        setReviewItem(pairItem.first)

        // The first callback opens a full-screen gallery of all slides, starting at the tapped
        // one. The second redraws the chosen chevrons and mark on the given page, or draws none
        // while marksAdapter is null.
        imageAdapter = ShopImageAdapter(
            requireContext(),
            { photos, selectedPhoto ->
                val media = arrayListOf<Media>().apply {
                    photos.forEach {
                        add(Media(it.url, MediaType.IMAGE, it.url))
                    }
                }
                GalleryFragment.create(media, selectedPhoto)
                    .show(requireActivity().supportFragmentManager, "gallery_fragment_tag")
            },
            { position ->
                viewLifecycleOwner.lifecycleScope.launch {
                    imageAdapter.setChevronsAndMark(
                        requireContext(),
                        marksAdapter?.getSelectedChevrons() ?: emptyList(),
                        marksAdapter?.getSelectedMark(),
                        position
                    )
                }
            }
        )
        // Every slide starts with a null bitmap.
        imageAdapter.setItems(item!!.slider.map { UrlAndBitmap(it, null) }.toMutableList())

        // The tab dots are hidden when there are no slides.
        if (item!!.slider.isEmpty()) {
            requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout).visibility = View.GONE
        } else {
            requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout).visibility =
                View.VISIBLE
        }

        requireView().findViewById<ViewPager2>(R.id.shop_detail_rv).adapter = imageAdapter
        // The mediator ties the tabs to the pager pages; the empty callback gives the tabs no text
        // or icon.
        TabLayoutMediator(
            requireView().findViewById(R.id.shop_detail_tabLayout),
            requireView().findViewById(R.id.shop_detail_rv)
        ) { _, _ -> }.attach()
        // Old size chips are removed before showSizeChips adds the new ones.
        requireView().findViewById<ChipGroup>(R.id.shop_item_size_chipGroup).removeAllViews()

        //region avancard
        if (item!!.item.discount_price < item!!.item.base_price) {
            // When discount_avancard is true, both basket buttons get the dark background and the
            // badge image stays; otherwise the image is hidden. The percent text is set in both
            // cases.
            if (item!!.item.discount_avancard == true) {
                requireView().findViewById<LinearLayout>(R.id.detail_item_add_in_basket_layout).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_black_100_radius_8_dp)
                requireView().findViewById<ConstraintLayout>(R.id.detail_item_go_to_basket_linearLayout).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_black_100_radius_8_dp)
            } else {
                requireView().findViewById<ImageView>(R.id.shop_detail_image_avancard_percent).visibility = View.GONE
            }
            // Worked example: base 2000 and discount 1500 give 500 × 100.0 / 2000 = 25.0, shown as
            // "-25%"; base 3000 and discount 2000 give 33.33, rounded to "-33%".
            requireView().findViewById<TextView>(R.id.shop_detail_text_avancard_percent).text =
                "-${((item!!.item.base_price - item!!.item.discount_price) * 100.0 / item!!.item.base_price).roundToInt()}%"
        } else {
            requireView().findViewById<ImageView>(R.id.shop_detail_image_avancard_percent).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.shop_detail_text_avancard_percent).visibility = View.GONE
        }
        //endregion avancard
        viewModel.setItemCommonPrice(Pair(item!!.item.base_price, item!!.item.discount_price))
        onLoadItemPrice(item!!.item.base_price, item!!.item.discount_price)
        // The getSumPodeli figure starts from one unit at the discounted price.
        viewModel.getSumPodeli(item!!.item.discount_price)
        productPriceAddCart = item!!.item.discount_price.toString()
        // A null cashback_bonus leaves the cashback block and the stored bonus untouched.
        item!!.item.cashback_bonus?.let {
            onLoadCashBack(it)
            requireView().findViewById<ConstraintLayout>(R.id.container_new_avancard_points_detail_item).visible(true)
            viewModel.setItemCashbackBonus(it)
        }
        // The name and number block stays hidden until the print switch is turned on.
        requireView().findViewById<FrameLayout>(R.id.name_and_number_frameLayout).visible(false)
        showItemInfo(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_availability_store)
            .apply {
                visible(false)
                layoutManager = LinearLayoutManager(requireContext())
                adapter = adapterAvailabilityStore
            }

        // A product with offers has no offer id until a size chip is tapped. Without offers the
        // product itself is the offer: its id becomes selectedOfferId, toInt requires that id to
        // be numeric, and the size controls are hidden.
        if (item!!.offers.isNotEmpty()) itemWithOffers(item!!)
        else {
            itemWithoutOffers(item!!)
            selectedOfferId = item!!.item.id.toInt()
            requireView().findViewById<TextView>(R.id.size_table_textView).visible(false)
            requireView().findViewById<TextView>(R.id.shop_detail_choice_size_textView)
                .visible(false)
            requireView().findViewById<ChipGroup>(R.id.shop_item_size_chipGroup).visible(false)
            // Store stock is filled only when the product lists stores.
            item!!.item.store.let {
                if (it.isNullOrEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_availability_store)
                        .visible(false)
                } else {
                    adapterAvailabilityStore.setItemsAvailabilityStore(item!!.item.store.orEmpty())
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recycler_availability_store).visible(true)
        }
    }


    //region set info into fragment
    private fun setReviewItem(detailItem: DetailShopItem) {
        // Only the first comments entry is used, for its product_rating and comments_count. No
        // entries, or a rating that is null or 0, shows the no-review state. Otherwise rating 4.5
        // with count 12 shows "4.5" and "(12)", and a null count shows "(0)".
        if (!detailItem.item.comments.isNullOrEmpty()) {
            val review = detailItem.item.comments[0]
            if (review.product_rating == null || review.product_rating == 0f) {
                showNoReview()
            } else {
                requireView().findViewById<TextView>(R.id.text_shop_reviews_detail_item).text =
                    review.product_rating.toString()
                requireView().findViewById<TextView>(R.id.text_shop_count_reviews_detail_item).text =
                    "(${review.comments_count ?: 0})"

                requireView().findViewById<ImageView>(R.id.image_shop_reviews_detail_item)
                    .setImageResource(R.drawable.ic_reviews_star_shop)
            }
        } else {
            showNoReview()
        }
    }

    /**
     * Greys the star, hides the rating and count, and shows the no-reviews text.
     */
    private fun showNoReview() {
        requireView().findViewById<ImageView>(R.id.image_shop_reviews_detail_item)
            .setImageResource(R.drawable.ic_reviews_star_shop_gray)
        requireView().findViewById<ConstraintLayout>(R.id.container_reviews_and_count_detail_item)
            .visible(false)

        requireView().findViewById<TextView>(R.id.text_no_reviews_detail_item).visible(true)
    }

    /**
     * Sets the favourite icon by whether pairItem.second holds the product id, then binds the
     * toggle. The mutable copy tracks taps during this load, so taps alternate between add and
     * delete, and the icon is switched before the view model call. Ids that are not numeric are
     * ignored, and anonymous users go to authorization.
     */
    private fun setFavourites(pairItem: Pair<DetailShopItem, List<String>>) {
        val id = pairItem.first.item.id
        val favouritesList = pairItem.second.toMutableList()
        requireView().findViewById<ImageView>(R.id.image_favorites_shop_detail_item)
            .setImageResource(
                if (pairItem.second.contains(id)) {
                    R.drawable.ic_shop_favourites_active
                } else {
                    R.drawable.ic_shop_detail_item_favourites
                }
            )
        requireView().findViewById<ConstraintLayout>(R.id.container_favorites_shop_detail_item)
            .setOnClickListener {
                if (viewModel.isAuthorized) {
                    if (id.toIntOrNull() != null) {
                        val isHas = favouritesList.contains(id)
                        requireView().findViewById<ImageView>(R.id.image_favorites_shop_detail_item)
                            .setImageResource(
                                if (isHas) R.drawable.ic_shop_detail_item_favourites
                                else R.drawable.ic_shop_favourites_active
                            )
                        if (isHas) {
                            commonViewModel.deleteFavourite(id.toInt())
                            favouritesList.remove(id)
                        } else {
                            commonViewModel.addFavourite(id.toInt())
                            favouritesList.add(id)
                        }
                    }
                } else {
                    goToAuthorization()
                }
            }
    }

    /**
     * Fills the three property rows, showing "-" for any missing value; a material list such as
     * [cotton, wool] is joined to "cotton, wool". The description block is shown only when
     * DESCRIPTION_RU.value is not null.
     */
    private fun onLoadProductDescription(detailItem: DetailShopItem) {
        requireView().findViewById<RecyclerView>(R.id.recycler_product_description_shop_detail_item)
            .visible(true)
        adapterProductDescription.setItemsProductDescription(
            listOf(
                Pair("Артикул", detailItem.properties.ARTNUMBER.value ?: "-"),
                Pair("Производитель", detailItem.properties.MANUFACTURER.value ?: "-"),
                Pair("Материал", detailItem.properties.MATERIAL_RU.value?.joinToString(", ") ?: "-")
            )
        )
        requireView().findViewById<ConstraintLayout>(R.id.container_description_shop_detail_item)
            .visible(detailItem.properties.DESCRIPTION_RU.value != null)
        // The entities are replaced before HtmlCompat parses the text so that escaped tags become
        // real markup. "&amp;" goes last, so "&amp;lt;" ends as the literal "&lt;" rather than
        // "<". Only the plain text is shown, because toString drops the spans.
        detailItem.properties.DESCRIPTION_RU.value?.let { rawHtml ->
            // the description comes with escaped html entities
            val spanned = HtmlCompat.fromHtml(
                rawHtml.trimIndent()
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&amp;", "&"),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            requireView().findViewById<TextView>(R.id.text_description_shop_detail_item).text =
                spanned.toString()
        }
    }

    /**
     * Shows the price of count units; count 3 of base 2000 and discount 1500 gives totals 6000 and
     * 4500. When the discounted total is lower, both totals go into one string with the discounted
     * one first. Worked example, if the formatted totals are "1 500" and "2 000": the text is "1
     * 500 ₽ 2 000 ₽", discountLength and baseLength are both 7, and the old-price spans run from 8
     * to 15, the string's end.
     */
    private fun onLoadItemPrice(basePrice: Int, discountPrice: Int, count: Int = 1) {
        val totalBase = basePrice * count
        val totalDiscount = discountPrice * count
        val baseLength = (formatNumberWithSpace(totalBase) + " ₽").length
        val discountLength = (formatNumberWithSpace(totalDiscount) + " ₽").length
        // A discounted total equal to or above the base total shows only the discounted total,
        // with no spans.
        if (totalDiscount < totalBase) {
            val priceText = SpannableString(
                formatNumberWithSpace(totalDiscount) + " ₽ " + formatNumberWithSpace(totalBase) + " ₽"
            )
            // The discounted part is coloured red unless discount_avancard is true.
            if (item?.item?.discount_avancard != true) {
                priceText.setSpan(
                    ForegroundColorSpan(Color.RED),
                    0,
                    discountLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The +1 skips the space between the two prices.
            val oldPriceStart = discountLength + 1
            val oldPriceEnd = discountLength + baseLength + 1
            priceText.setSpan(StrikethroughSpan(), oldPriceStart, oldPriceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.setSpan(
                ForegroundColorSpan(Color.parseColor("#9D9D9D")),
                oldPriceStart,
                oldPriceEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.shop_detail_price_textView).text = priceText
        } else {
            requireView().findViewById<TextView>(R.id.shop_detail_price_textView).text =
                formatNumberWithSpace(totalDiscount) + " ₽"
        }
    }

    /**
     * Picks one of three word forms by the last one or two digits, then colours the number part
     * and the card part differently. For example 1 and 21 take the first form, 2–4 and 22–24 the
     * second, and 0, 5–20 (including 11–14) and 25 the third.
     */
    private fun onLoadCashBack(bonuses: Int) {
        val lastDigit = bonuses % 10
        val word = if (lastDigit == 1 && bonuses % 100 != 11) {
            "балл"
        } else if (lastDigit in 2..4) {
            if (bonuses % 100 !in 12..14) "балла" else "баллов"
        } else {
            "баллов"
        }
        // pointsLength covers "+N word", so the first colour stops before the space; cardStart =
        // pointsLength + 1 makes the second colour and the underline start after that space.
        val pointsLength = "+$bonuses $word".length
        val cashbackText = SpannableString("+$bonuses $word AvanCard")
        cashbackText.setSpan(
            ForegroundColorSpan(Color.parseColor("#B90D1C")),
            0,
            pointsLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val cardStart = pointsLength + 1
        cashbackText.setSpan(
            ForegroundColorSpan(Color.parseColor("#434343")),
            cardStart,
            cashbackText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        cashbackText.setSpan(UnderlineSpan(), cardStart, cashbackText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.text_new_avancard_points_detail_item).text = cashbackText
    }

    private fun goToAuthorization() {
        requireActivity().startActivity(
            AuthorizationActivity.newIntent(
                requireActivity(),
                true
            )
        )
    }

    /**
     * Hides the name and number block, empties both fields, and clears chevrons and mark from
     * preview page 0. Emptying the fields fires any attached watchers, which store the empty text
     * and run fillBasketInfo again.
     */
    fun resetCustomParameters(offerId: Int) {
        requireView().findViewById<FrameLayout>(R.id.name_and_number_frameLayout).visible(false)
        requireView().findViewById<EditText>(R.id.custom_name_et).setText("")
        requireView().findViewById<EditText>(R.id.custom_number_et).setText("")
        viewLifecycleOwner.lifecycleScope.launch {
            imageAdapter.setChevronsAndMark(
                requireContext(),
                emptyList(),
                null,
                0
            )
        }
    }

    /**
     * Binds the basket controls for offerId and shows either the add button or the count editor; a
     * null offerId means no size yet, and the add button then only shows a notice. For individual
     * jerseys the shown line must also match the current name, number, mark and, in self-entry
     * mode, chevrons. The count, price, cashback and getSumPodeli figure are then scaled to that
     * line's quantity. Every call replaces the click listeners it sets.
     */
    fun fillBasketInfo(offerId: Int?, isIndividual: Boolean) {
        // The first line with this product_id, regardless of print properties; the plus button's
        // stock check uses it.
        val basketListItemWithId = basket.filter { it.product_id == offerId }
        val item = basketListItemWithId.firstOrNull()
        val onOfferItemInBasketClickListener = {
            if (offerId == null) {
                showCustomDialogNotice(
                    "", "Выберите размер", requireActivity().supportFragmentManager
                )
            } else {
                if (viewModel.isAuthorized) {
                    editProductCount(offerId, true, isIndividual)
                    // this.item is the fragment's product; the local item above is the basket
                    // line.
                    val dialog = ProductAddedCartDialog.newInstance(
                        this.item?.item?.name,
                        this.item?.item?.img,
                        productPriceAddCart,
                        productPodeliPriceAddCart
                    )
                    dialog.show(requireActivity().supportFragmentManager, "productAddedCart")
                    // When the dialog reports its result key, the basket opens.
                    dialog.setFragmentResultListener("request_key_product_added_cart") { _, _ ->
                        openBasketFragment()
                    }
                } else {
                    goToAuthorization()
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.detail_item_add_in_basket_layout)
            .setOnClickListener {
                onOfferItemInBasketClickListener()
            }
        requireView().findViewById<TextView>(R.id.detail_item_minus_textView).setOnClickListener {
            editProductCount(offerId, false, isIndividual)
        }
        // Plus is allowed only while the count is below the line's available count. A missing or
        // non-numeric available counts as 0, so then any count of 0 or more is refused.
        requireView().findViewById<TextView>(R.id.detail_item_plus_textView).setOnClickListener {
            val inBasketCount = item?.quantity ?: 0
            val availableCount = item?.available?.toIntOrNull() ?: 0
            if (inBasketCount < availableCount) {
                editProductCount(offerId, true, isIndividual)
            } else {
                showCustomDialogNotice(
                    "",
                    "Запрошенное количество товара превышает количество в наличии.",
                    requireActivity().supportFragmentManager
                )
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_detail_payed_layout).visible(true)

        // The print switch is shown only for individual jerseys, and its listener is set only for
        // them.
        requireView().findViewById<ConstraintLayout>(R.id.container_switch_add_print)
            .visible(isIndividual)
        if (isIndividual) {
            requireView().findViewById<Switch>(R.id.switch_add_print)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (offerId != null) {
                        when (isChecked) {
                            false -> {
                                // Switching off clears name, number, preset and mark from the
                                // individual info, writes the empty fields back and recomputes the
                                // price.
                                resetCustomParameters(offerId)
                                requireView().findViewById<ConstraintLayout>(R.id.custom_print_type_container).visible(false)
                                requireView().findViewById<ConstraintLayout>(R.id.container_choose_type_print).visible(false)
                                requireView().findViewById<ConstraintLayout>(R.id.container_wrning_custom_jersey).visible(false)
                                requireView().findViewById<TextView>(R.id.text_production_time).visible(false)
                                viewModel.getCurrentIndividualInfo()!!.customPrintName = null
                                viewModel.getCurrentIndividualInfo()!!.customPrintNumber = null
                                viewModel.getCurrentIndividualInfo()!!.preset = null
                                viewModel.getCurrentIndividualInfo()!!.mark = null
                                updateCurrentCustomParams()
                                updateCustomPrice()
                            }

                            true -> {
                                // Switching on attaches fresh field watchers and shows the editor
                                // and the warning. It adds the production time when params.time is
                                // set and, when print types exist, preselects the first one's code
                                // and value.
                                selectIndividualParameters(offerId)
                                requireView().findViewById<ConstraintLayout>(R.id.custom_print_type_container).visible(true)
                                requireView().findViewById<FrameLayout>(R.id.name_and_number_frameLayout).visible(true)
                               requireView().findViewById<ConstraintLayout>(R.id.container_wrning_custom_jersey).visible(true)
                               viewModel.getCurrentIndividualInfo()?.customResponse?.let {
                                   if(it.params?.time != null){
                                       requireView().findViewById<TextView>(R.id.text_production_time).visibility = View.VISIBLE
                                       requireView().findViewById<TextView>(R.id.text_production_time).text = "Срок изготовления: ${it.params?.time}"
                                   }
                               }
                                if (showCheckBoxType) {
                                    requireView().findViewById<ConstraintLayout>(R.id.container_choose_type_print).visible(true)
                                    viewModel.getCurrentIndividualInfo()?.printTypeCode = viewModel.getCurrentIndividualInfo()?.customResponse?.printType?.get(0)?.code
                                    viewModel.getCurrentIndividualInfo()?.printType = viewModel.getCurrentIndividualInfo()?.customResponse?.printType?.get(0)?.value
                                }
                            }
                        }
                        Analytics.sendEvent(EventCustomJerseyClicked())
                    } else {
                        // Without a size the switch is forced back off; setting isChecked from
                        // code runs this listener again with false.
                        showCustomDialogNotice(
                            "",
                            "Выберите размер",
                            requireActivity().supportFragmentManager
                        )
                        requireView().findViewById<Switch>(R.id.switch_add_print).isChecked = false
                    }
                }
        }

        // When no line has this product_id, the add button is shown, and the price, cashback and
        // getSumPodeli figure stay as last set.
        if (item == null) {
            requireView().findViewById<LinearLayout>(R.id.detail_item_add_in_basket_layout)
                .visible(true)
            requireView().findViewById<ConstraintLayout>(R.id.detail_item_edit_count_linearLayout)
                .visible(false)
        } else {
            var lineQuantity = item.quantity
            var linePrice = item.price
            if (isIndividual) {
                // Chevron ids of the current choice, sorted so that the comparison below does not
                // depend on the order they were picked.
                val arrayIdsChevrons = ArrayList(viewModel.getCurrentIndividualInfo()?.chevrons?.map {
                    it.id
                }).filterNotNull().sortedBy { it }
                arrayIdsChevrons.sorted()
                // A line matches when product_id, name, number (null compared as "") and mark id
                // agree. In self-entry mode the sorted non-null chevron_id and chevron2_id must
                // also equal the chosen ids; for example, chosen ids 7 and 3 match a line with
                // chevron_id 3 and chevron2_id 7.
                val listItemWithCartPropertiesId = basket.filter {
                    it.product_id == offerId
                            && (it.cart_properties?.custom_print_name ?: "") == (viewModel.getCurrentIndividualInfo()?.customPrintName
                        ?: "")
                            && (it.cart_properties?.custom_print_number ?: "") == (viewModel.getCurrentIndividualInfo()?.customPrintNumber
                        ?: "")
                            && (it.cart_properties?.mark_id) == (viewModel.getCurrentIndividualInfo()?.mark?.id)
                            && if(shownIsCustom) {
                        listOfNotNull(it.cart_properties?.chevron_id, it.cart_properties?.chevron2_id)
                            .sortedBy { id -> id } == arrayIdsChevrons
                    } else true
                }
                val itemCurrent = listItemWithCartPropertiesId.firstOrNull()
                // With no matching line, the count stays 1 and the price is the unit discount
                // price from the view model, so the display shows one customised unit.
                lineQuantity = itemCurrent?.quantity ?: 1
                linePrice = itemCurrent?.price ?: viewModel.getItemCommonPrice()?.second
                if (itemCurrent != null) {
                    requireView().findViewById<LinearLayout>(R.id.detail_item_add_in_basket_layout)
                        .visible(false)
                    requireView().findViewById<ConstraintLayout>(R.id.detail_item_edit_count_linearLayout)
                        .visible(true)
                    requireView().findViewById<TextView>(R.id.detail_item_count_textView).text =
                        itemCurrent.quantity.toString()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.detail_item_add_in_basket_layout)
                        .visible(true)
                    requireView().findViewById<ConstraintLayout>(R.id.detail_item_edit_count_linearLayout)
                        .visible(false)
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.detail_item_add_in_basket_layout)
                    .visible(false)
                requireView().findViewById<ConstraintLayout>(R.id.detail_item_edit_count_linearLayout)
                    .visible(true)
                requireView().findViewById<TextView>(R.id.detail_item_count_textView).text =
                    item.quantity.toString()
            }
            // Price, cashback and sum are scaled by the line's count. For example count 2 with
            // line price 1500 passes 3000 to getSumPodeli; a null price passes 0.
            viewModel.getItemCommonPrice()?.let {
                onLoadItemPrice(it.first, it.second, lineQuantity)
            }
            viewModel.getItemCashbackBonus()?.let {
                onLoadCashBack(it * lineQuantity)
            }
            viewModel.getSumPodeli(linePrice?.times(lineQuantity) ?: 0)
        }
    }

    /**
     * The size is still unknown, so the basket controls are bound with a null offer and the add
     * button only asks for a size.
     */
    fun itemWithOffers(item: DetailShopItem) {
        showSizeChips(item)
        fillBasketInfo(null, item.item.is_individual_jersey)
    }

    /**
     * Rebuilds the size chips in size order. Chips with zero stock or an empty label are hidden,
     * and zero-stock chips are also disabled and get no click handler. Tapping a chip selects that
     * offer and shows its store stock.
     */
    fun showSizeChips(detailItem: DetailShopItem) {
        Log.i("tag", "showSizeChips " + detailItem.offers[0].properties.STORE)
        requireView().findViewById<RecyclerView>(R.id.recycler_availability_store).visible(false)
        val offers = detailItem.offers
        offers.any { it.properties.SIZE.display_value?.toIntOrNull() != null }
        requireView().findViewById<ChipGroup>(R.id.shop_item_size_chipGroup).removeAllViews()
        // Example: labels L, 42, XS and S come out as XS, S, L, then 42.
        val sizeOrder = listOf("XXS", "XS", "S", "M", "L", "XL", "XXL", "XXXL")
        // Offers follow sizeOrder; labels outside it come after, by plain string comparison.
        offers.sortedWith(
            compareBy<Offer>(
                { sizeOrder.indexOf(it.properties.SIZE.display_value ?: "").let { i -> if (i < 0) sizeOrder.size else i } },
                { it.properties.SIZE.display_value }
            )
        ).map { offer ->
            val chip = layoutInflater.inflate(R.layout.item_chip_filter_size, null, false) as Chip
            SpannableString(offer.properties.SIZE.display_value ?: "")
            if (offer.quantity.toInt() == 0) {
                chip.visibility = View.GONE
            } else {
                chip.visibility = if (!offer.properties.SIZE.display_value.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            chip.text = offer.properties.SIZE.display_value ?: ""
            // only one size chip may stay checked
            chip.setOnCheckedChangeListener { button, isChecked ->
                val chips = arrayListOf<Chip>()
                val childCount =
                    requireView().findViewById<ChipGroup>(R.id.shop_item_size_chipGroup).childCount
                for (index in 0 until childCount) {
                    chips.add(
                        requireView().findViewById<ChipGroup>(R.id.shop_item_size_chipGroup)
                            .getChildAt(index) as Chip
                    )
                }
                // Keeps exactly one chip checked. A newly checked chip is disabled so a second tap
                // cannot uncheck it, and any chip that was checked before is unchecked and enabled
                // again. Unchecking a chip does nothing here.
                if (isChecked) {
                    button.isEnabled = false
                    val checkedChips = chips.filter { it.isChecked }
                    if (checkedChips.size == 1) {
                        button.isChecked = true
                        button.isEnabled = false
                    } else if (checkedChips.size > 1) {
                        val previousChip = chips.filter { it.isChecked && it.id != button.id }[0]
                        previousChip.isChecked = false
                        previousChip.isEnabled = true
                        button.isChecked = true
                    }
                }
            }
            if (offer.quantity.toInt() != 0) {
                // Records the chosen offer, binds the basket controls through selectedSize and
                // shows that offer's stores.
                chip.setOnClickListener {
                    selectedSize(detailItem, offer)
                    selectedOfferId = offer.id
                    selectedOfferIdAndQuantity = Pair(offer.id, offer.quantity.toInt())
                    adapterAvailabilityStore.setItemsAvailabilityStore(offer.properties.STORE)
                    requireView().findViewById<RecyclerView>(R.id.recycler_availability_store)
                        .visible(true)
                }
            } else {
                chip.isEnabled = false
            }
            requireView().findViewById<ChipGroup>(R.id.shop_item_size_chipGroup).addView(chip)
        }
    }

    /**
     * Remembers the offer and binds the basket controls for it. For individual jerseys it also
     * stores the offer id in the individual info, which must exist, and binds the two editor tabs;
     * each tab switch clears the print choices through resetFields.
     */
    fun selectedSize(detailItem: DetailShopItem, offer: Offer) {
        currentOffer = offer
        if (detailItem.item.is_individual_jersey) {
            viewModel.getCurrentIndividualInfo()!!.offerId = offer.id
            fillBasketInfo(offer.id, detailItem.item.is_individual_jersey)
            // shownIsCustom is set before resetFields because resetFields reruns the basket match,
            // which reads it.
            requireView().findViewById<TextView>(R.id.custom_type_self_button).setOnClickListener {
                selectPrintType(true)
                shownIsCustom = true
                resetFields()
            }
            requireView().findViewById<TextView>(R.id.custom_type_choose_player_button)
                .setOnClickListener {
                    // The placeholder is written before the picker adapter and listener are
                    // rebuilt from the stored custom parameters.
                    requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
                        .setText("Выберите игрока")
                    viewModel.getCurrentIndividualInfo()?.customResponse?.let {
                        setAutoCompletedListener(it)
                    }
                    selectPrintType(false)
                    shownIsCustom = false
                    resetFields()
                }
        } else {
            fillBasketInfo(offer.id, detailItem.item.is_individual_jersey)
        }
    }

    /**
     * Fills the player picker with one "number text" label per preset; for example number 10 and
     * text "ABC" give "10 ABC". Picking one copies its name, number, mark and chevrons into the
     * individual info. It then refreshes the fields, price and basket match and draws the player
     * on preview page 1.
     */
    private fun setAutoCompletedListener(customResponse: CustomResponse) {
        arrayAdapter = ArrayAdapter(
            requireContext(),
            R.layout.item_players_fullname,
            customResponse.presets.map { "${it.number} ${it.text}" }
        )
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
            .setAdapter(arrayAdapter)

        // index is taken as the position in customResponse.presets.
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
            .setOnItemClickListener { _, _, index, _ ->
                viewModel.getCurrentIndividualInfo()!!.preset = customResponse.presets[index]
                viewModel.getCurrentIndividualInfo()!!.customPrintName =
                    customResponse.presets[index].text
                viewModel.getCurrentIndividualInfo()!!.customPrintNumber =
                    customResponse.presets[index].number.toString()
                // A null markId, or one with no matching mark, leaves the mark null. Chevron ids
                // are compared as text, and unknown ids are dropped.
                viewModel.getCurrentIndividualInfo()!!.mark =
                    customResponse.marks.firstOrNull { it.id == customResponse.presets[index].markId }
                viewModel.getCurrentIndividualInfo()!!.chevrons =
                    customResponse.presets[index].chevronListId.mapNotNull { chevronId ->
                        customResponse.chevrons.firstOrNull { it.id == chevronId.toString() }
                    }
                // Writing the fields fires any attached watchers, which store the same text again
                // and redraw the preview.
                updateCurrentCustomParams()
                updateCustomPrice()

                imageAdapter.changeImage(
                    requireContext(),
                    customResponse.presets[index].text.toString(),
                    customResponse.presets[index].number.toString(),
                    1
                )
                requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout)
                    .selectTab(requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout)
                        .getTabAt(1))

                // Both branches draw on page 1; they differ only in whether a mark is looked up.
                if (customResponse.presets[index].markId != null) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        imageAdapter.setChevronsAndMark(
                            requireContext(),
                            viewModel.getCurrentIndividualInfo()?.chevrons ?: emptyList(),
                            customResponse.marks.firstOrNull { it.id == customResponse.presets[index].markId },
                            1
                        )
                    }
                } else {
                    viewLifecycleOwner.lifecycleScope.launch {
                        imageAdapter.setChevronsAndMark(
                            requireContext(),
                            viewModel.getCurrentIndividualInfo()?.chevrons ?: emptyList(),
                            null,
                            1
                        )
                    }
                }
            }
    }

    //endregion set info into fragment

    //region other private and public methods
    fun selectIndividualParameters(offerId: Int) {
        // Shows the name and number block and replaces the field watchers with a pair bound to
        // offerId. Each edit stores the text in the individual info, recomputes the price, reruns
        // the basket match and redraws the player on preview page 1.
        requireView().findViewById<FrameLayout>(R.id.name_and_number_frameLayout).visible(true)

        // Removing the previous pair first keeps one watcher per field even when the switch is
        // toggled again and again.
        nameWatcher?.let { requireView().findViewById<EditText>(R.id.custom_name_et).removeTextChangedListener(it) }
        numberWatcher?.let { requireView().findViewById<EditText>(R.id.custom_number_et).removeTextChangedListener(it) }
        requireView().findViewById<EditText>(R.id.custom_name_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(text: Editable?) {
                    viewModel.getCurrentIndividualInfo()!!.customPrintName = text.toString()
                    updateCustomPrice()
                    fillBasketInfo(offerId, true)
                    imageAdapter.changeImage(
                        requireContext(),
                        text.toString(),
                        requireView().findViewById<EditText>(R.id.custom_number_et).text.toString(),
                        1
                    )
                    requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout).selectTab(
                        requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout)
                            .getTabAt(1)
                    )
                }
            }.also { nameWatcher = it })
        requireView().findViewById<EditText>(R.id.custom_number_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(text: Editable?) {
                    viewModel.getCurrentIndividualInfo()!!.customPrintNumber = text.toString()
                    updateCustomPrice()
                    fillBasketInfo(offerId, true)
                    imageAdapter.changeImage(
                        requireContext(),
                        requireView().findViewById<EditText>(R.id.custom_name_et).text.toString(),
                        text.toString(),
                        1
                    )
                    requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout).selectTab(
                        requireView().findViewById<TabLayout>(R.id.shop_detail_tabLayout)
                            .getTabAt(1)
                    )
                }
            }.also { numberWatcher = it })
    }

    /**
     * Writing into the fields fires their watchers. The basket match is refreshed only when
     * offerId is set.
     */
    fun updateCurrentCustomParams() {
        requireView().findViewById<EditText>(R.id.custom_name_et)
            .setText(viewModel.getCurrentIndividualInfo()?.customPrintName ?: "")
        requireView().findViewById<EditText>(R.id.custom_number_et)
            .setText(viewModel.getCurrentIndividualInfo()?.customPrintNumber ?: "")
        viewModel.getCurrentIndividualInfo()?.offerId?.let { fillBasketInfo(it, true) }
    }

    /**
     * Sum of the chosen print extras. Name and number prices count only when that text is
     * non-empty, the mark's price counts when a mark is chosen, and each chevron's price counts
     * with null as 0. For example, name "A" at 300, an empty number at 200, a mark at 150 and
     * chevrons at 100 and null give 300 + 0 + 150 + 100 = 550. The !! on chevrons makes it throw
     * when the individual info is missing.
     */
    private fun getSumCustom(): Int {
        // name print
        val customPrintNamePrice =
            viewModel.getCurrentIndividualInfo()?.customPrintName?.let { name ->
                if (name.isNotEmpty()) viewModel.getCurrentIndividualInfo()?.customPrintNamePrice
                    ?: 0
                else 0
            } ?: 0

        // number print
        val customPrintNumberPrice =
            viewModel.getCurrentIndividualInfo()?.customPrintNumber?.let { number ->
                if (number.isNotEmpty()) viewModel.getCurrentIndividualInfo()?.customPrintNumberPrice
                    ?: 0
                else 0
            } ?: 0

        // marks
        val markPrice = viewModel.getCurrentIndividualInfo()?.mark?.let { mark ->
            viewModel.getCurrentIndividualInfo()?.mark?.price ?: 0
        } ?: 0

        // chevron
        val chevronPrice = if (viewModel.getCurrentIndividualInfo()?.chevrons!!.isNotEmpty()) {
            viewModel.getCurrentIndividualInfo()?.chevrons?.sumOf {
                it.price ?: 0
            }!!
        } else 0

        return customPrintNamePrice + customPrintNumberPrice + markPrice + chevronPrice
    }

    /**
     * Adds the print extras to the product's base and discounted unit prices and shows the result
     * for one unit. With a preset, chevron and mark prices come from the custom parameters in the
     * UI state (0 unless it is a Success), and both print prices count only when the preset's text
     * is non-empty. Without a preset, getSumCustom gives the extras. Example: base 5000, discount
     * 4500 and extras 550 give 5550 and 5050. item must already be loaded.
     */
    fun updateCustomPrice() {
        val (commonPrice, discountPrice) = if (viewModel.getCurrentIndividualInfo()?.preset != null) {
            val customPrintNumberPrice =
                if (viewModel.getCurrentIndividualInfo()?.preset?.text.isNullOrEmpty()) 0 else {
                    viewModel.getCurrentIndividualInfo()?.customPrintNumberPrice ?: 0
                }
            val customPrintNamePrice =
                if (viewModel.getCurrentIndividualInfo()?.preset?.text.isNullOrEmpty()) 0 else {
                    viewModel.getCurrentIndividualInfo()?.customPrintNamePrice ?: 0
                }
            val chevronsPrice  = when (viewModel.uiState.value.customParameters){
                is DataState.Success -> {
                    val data = (viewModel.uiState.value.customParameters as DataState.Success<CustomResponse>).data
                    (viewModel.getCurrentIndividualInfo()!!.preset?.chevronListId?.sumOf {
                        data.chevrons.firstOrNull { item ->
                            item.id == it.toString()
                        }?.price ?: 0
                    } ?: 0)

                }
                else -> {
                    0
                }
            }
            val markPrice = when (viewModel.uiState.value.customParameters){
                is DataState.Success -> {
                    val data = (viewModel.uiState.value.customParameters as DataState.Success<CustomResponse>).data
                    (data.marks
                        .firstOrNull { it.id == viewModel.getCurrentIndividualInfo()!!.preset?.markId }?.price ?: 0)

                }
                else -> {
                    0
                }
            }
            Pair(
                item!!.item.base_price + customPrintNumberPrice + customPrintNamePrice + markPrice + chevronsPrice,
                item!!.item.discount_price + customPrintNumberPrice + customPrintNamePrice + markPrice + chevronsPrice
            )
        } else {
            Pair(
                item!!.item.base_price + getSumCustom(),
                item!!.item.discount_price + getSumCustom()
            )
        }
        // The result overwrites the stored price pair, productPriceAddCart and the getSumPodeli
        // request, and fillBasketInfo scales this stored pair, so basket quantities multiply the
        // customised price.
        viewModel.setItemCommonPrice(Pair(commonPrice, discountPrice))
        onLoadItemPrice(commonPrice, discountPrice)
        productPriceAddCart = discountPrice.toString()
        viewModel.getSumPodeli(discountPrice)
    }

    /**
     * The product id stands as the offer id; toInt throws for a non-numeric id.
     */
    fun itemWithoutOffers(item: DetailShopItem) {
        fillBasketInfo(item.item.id.toInt(), item.item.is_individual_jersey)
    }

    /**
     * true shows the content; false hides the content and the payment bar.
     */
    fun showItemInfo(show: Boolean) {
        if (show) {
            requireView().findViewById<NestedScrollView>(R.id.shop_detail_info_scrollView)
                .visibility =
                View.VISIBLE
            showProgress(false)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.shop_detail_payed_layout).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.shop_detail_info_scrollView).visibility =
                View.GONE
        }
    }

    /**
     * Only true has an effect, hiding the content and the payment bar; false does nothing, so
     * showItemInfo(true) calling it ends there.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            showItemInfo(false)
        }
    }

    /**
     * Sets back navigation and, once per toolbar, the menu: favourites is shown only to users
     * authorised when this runs, share always, search never. The basket action view opens the
     * basket, and its second child shows the basket count while the view lives, hidden at 0 or
     * below.
     */
    private fun initToolbar() {
        val toolbar =
            requireView().findViewById<View>(R.id.include_shop_detail_item_toolbar)
                .findViewById<Toolbar>(R.id.main_shop_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_black_66)
        toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // The menu is inflated only while it is empty, so a second run adds no duplicate items.
        if (toolbar.menu.size() == 0) {
            toolbar.inflateMenu(R.menu.menu_basket)
            toolbar.menu.findItem(R.id.shop_favourites).isVisible = viewModel.isAuthorized
            toolbar.menu.findItem(R.id.share_a_product).isVisible = true
            toolbar.menu.findItem(R.id.search_catalog).isVisible = false
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.shop_favourites -> {
                        replaceFragmentShop(FavouritesShopFragment())
                    }

                    // Shares infoItem as plain text through a chooser. When no activity can take
                    // it a toast is shown, and the analytics event is sent in both cases.
                    R.id.share_a_product -> {
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.type = "text/plain"
                        sendIntent.putExtra(Intent.EXTRA_TEXT, infoItem)
                        try {
                            startActivity(
                                Intent.createChooser(
                                    sendIntent,
                                    "Поделиться ссылкой"
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(requireContext(), "Ошибка", Toast.LENGTH_SHORT).show()
                        }
                        Analytics.sendEvent(EventShareItemClicked())
                    }
                }
                true
            }
            (toolbar.menu.findItem(R.id.item_basket).actionView as FrameLayout).apply {
                setOnClickListener {
                    openBasketFragment()
                }
                (getChildAt(1) as TextView).also { textView ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        // getChildAt(1) expects the action layout's second child to be the count
                        // TextView; the collection runs in the view's scope for as long as the
                        // view exists.
                        UserPreferencesRepository(requireContext().getDataStore()).shopCountItemInBasket
                            .collect { count ->
                                if (count > 0) {
                                    textView.text = "$count"
                                    textView.visibility = View.VISIBLE
                                } else if (count <= 0) {
                                    textView.visibility = View.GONE
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Replaces the shop container with the basket, passing "ToBackStack".
     */
    internal fun openBasketFragment() {
        replaceFragmentShop(BasketFragment.newInstance("ToBackStack"))
    }

    /**
     * true shows the self-entry layout and underlines its button; false shows the player picker
     * and underlines that button instead. In both cases the other button loses its background and
     * its text is dimmed.
     */
    fun selectPrintType(isCustom: Boolean) {
        when (isCustom) {
            true -> {
                requireView().findViewById<TextInputLayout>(R.id.custom_players_til)
                    .visible(false)
                requireView().findViewById<View>(R.id.custom_self_layout)
                    .visible(true)
                requireView().findViewById<TextView>(R.id.custom_type_self_button).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_black_100_underline)
                requireView().findViewById<TextView>(R.id.custom_type_self_button).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black_100)
                )
                requireView().findViewById<TextView>(R.id.custom_type_choose_player_button).background =
                    null
                requireView().findViewById<TextView>(R.id.custom_type_choose_player_button)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.black_66))
            }

            false -> {
                requireView().findViewById<TextInputLayout>(R.id.custom_players_til)
                    .visible(true)
                requireView().findViewById<View>(R.id.custom_self_layout)
                    .visible(false)
                requireView().findViewById<TextView>(R.id.custom_type_self_button).background =
                    null
                requireView().findViewById<TextView>(R.id.custom_type_self_button).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black_66)
                )
                requireView().findViewById<TextView>(R.id.custom_type_choose_player_button).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_black_100_underline)
                requireView().findViewById<TextView>(R.id.custom_type_choose_player_button)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.black_100))
            }
        }
    }

    /**
     * The print switch is turned off on every resume; if it was on, its listener runs and clears
     * the print choices.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<Switch>(R.id.switch_add_print).isChecked = false
    }

    /**
     * Clears every print choice in the individual info, which must exist, and clears the mark
     * list's selection and the preview on page 0. It then writes the empty fields back, which also
     * reruns the basket match when an offer id is set.
     */
    private fun resetFields() {
        viewModel.getCurrentIndividualInfo()!!.preset = null
        viewModel.getCurrentIndividualInfo()!!.customPrintName = null
        viewModel.getCurrentIndividualInfo()!!.customPrintNumber = null
        viewModel.getCurrentIndividualInfo()!!.chevrons = emptyList()
        viewModel.getCurrentIndividualInfo()!!.mark = null
        marksAdapter?.apply {
            setSelectedChevrons(arrayListOf())
            setSelectedMark(null)
            notifyDataSetChanged()
            viewLifecycleOwner.lifecycleScope.launch {
                imageAdapter.setChevronsAndMark(
                    requireContext(),
                    marksAdapter!!.getSelectedChevrons(),
                    marksAdapter!!.getSelectedMark(),
                    0
                )
            }
        }
        updateCurrentCustomParams()
    }

    /**
     * A null offerId sends nothing. The preset id is sent as text, or as null without a preset;
     * with no individual info every print argument is null and chevrons is empty.
     */
    private fun editProductCount(
        offerId: Int?,
        plus: Boolean,
        isIndividual: Boolean
    ) {
        offerId?.let {
            viewModel.editProductCount(
                offerId,
                plus,
                isIndividual,
                viewModel.getCurrentIndividualInfo()?.preset?.id?.let {
                    viewModel.getCurrentIndividualInfo()?.preset?.id.toString()
                },
                viewModel.getCurrentIndividualInfo()?.customPrintName,
                viewModel.getCurrentIndividualInfo()?.customPrintNumber,
                viewModel.getCurrentIndividualInfo()?.printType,
                viewModel.getCurrentIndividualInfo()?.printTypeCode,
                viewModel.getCurrentIndividualInfo()?.chevrons ?: emptyList(),
                viewModel.getCurrentIndividualInfo()?.mark
            )
        }
    }

    //endregion other private and public methods
}
