/*
 * Builds the loyalty privileges tab: card image and status, progress toward the next status, a QR
 * code for the card, banners, reward catalogs for the current and next status, and popular
 * questions. Loading runs as a chain driven by the view callbacks. onViewCreated asks the
 * presenter for loyalty info, the loyalty callbacks request banners, both banner callbacks request
 * the catalog, both catalog callbacks request questions, and the question callbacks reveal the
 * privileges container and stop the spinner. The loyalty callbacks write currentStatusId and
 * nextStatusId, which onCatalogLoaded and the catalog link read. token is read once in
 * onViewCreated and reused for later requests.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.rd.PageIndicatorView
import java.util.ArrayList
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventBonusProfileOpened
import ru.zalvilor.app.domain.analytics.EventLoyaltyCardClicked
import ru.zalvilor.app.domain.analytics.EventLoyaltyDetailsClicked
import ru.zalvilor.app.domain.analytics.EventLoyaltyRegistration
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.loyalty.LoyaltyResponse
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.ProductForPoints
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.questions.Questions
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.askquestiondialog.AskQuestionDialog
import ru.zalvilor.app.ui.custom_layouts.HeightWrappingViewPager
import ru.zalvilor.app.ui.privileges.adapter.AdapterProductForPoints
import ru.zalvilor.app.ui.privileges.card.CardActivity
import ru.zalvilor.app.ui.privileges.tabs.privileges.adapter.AfishaStocksAdapter
import ru.zalvilor.app.ui.privileges.tabs.privileges.adapter.PopularQuestionAdapter
import ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.PrivilegesCatalogActivity

/**
 * Holds the same key that newInstance writes as a literal string.
 */
private const val ARG_PARAM1 = "param1"

class PrivilegesFragment : MvpAppCompatFragment(), MvpViewPrivileges {

    /**
     * Injected by the MVP library. Results come back through the MvpViewPrivileges methods below
     * and may be replayed when the view is recreated.
     */
    @InjectPresenter
    lateinit var presenter: PrivilegesPresenter
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        @JvmStatic
        fun newInstance(param1: String) = PrivilegesFragment().apply {
            arguments = Bundle().apply {
                putString("param1", param1)
            }
        }
    }

    /**
     * Zero means no status is known yet. onCatalogLoaded then hides the current-status catalog,
     * and the catalog activity receives 0.
     */
    var currentStatusId = 0
    /**
     * Stays 0 when there is no next status name. Otherwise it is taken as current plus one, so
     * status 2 gives 3. Zero hides the next-status catalog.
     */
    var nextStatusId = 0
    /**
     * Both catalog adapters are rebuilt on each onCatalogLoaded call that finds a matching
     * catalog, so they exist only after such a catalog has arrived.
     */
    lateinit var adapterNextStatus: AdapterProductForPoints
    lateinit var adapterCurrentStatus: AdapterProductForPoints
    /**
     * Created in onViewCreated. onLoadBanners fills it and attaches it to the pager.
     */
    lateinit var adapterBanner: AfishaStocksAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_privileges, container, false)
    }

    /**
     * Read from the activity's private shared preferences, with an empty string as the default. It
     * is passed to loadLoyaltyInfo, loyaltyRegistration and both catalog requests.
     */
    lateinit var token: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner goes on first. Only onQuestionsLoaded, onErrorQuestionsLoaded, onError or
        // the unregistered branch below turn it off.
        inProgress(true)

        requireView().findViewById<LinearLayout>(R.id.go_to_privileges_catalog_linearLayout)
            .setOnClickListener {
                val intent =
                    Intent(activity, PrivilegesCatalogActivity::class.java)
                // Sends whatever status is known at tap time, which is 0 before loyalty info has
                // loaded.
                intent.putExtra("currentStatusId", currentStatusId)
                requireActivity().startActivity(intent)
            }

        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        Analytics.sendEvent(EventBonusProfileOpened())
        // Each tracked action is reported twice: to the app's own Analytics and to Firebase under
        // a matching event name.
        firebaseAnalytics.logEvent("bonus_profile_opened", Bundle())

        token =
            requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                ?.getString(
                    "hawkToken",
                    ""
                )!!


        // Sections start hidden and are revealed by the callbacks that fill them. The
        // current-status catalog uses GONE, which also hides the current status label.
        showQuestions(View.INVISIBLE)
        showNextStatusCatalog(View.INVISIBLE)
        showCurrentStatusCatalog(View.GONE)
        showBanners(View.INVISIBLE)


        // Opens AskQuestionDialog with an empty argument through the fragment manager. If that
        // manager is null, nothing is shown.
        requireView().findViewById<TextView>(R.id.buttonAskQuestions).setOnClickListener {
            val askQuestionDialog = AskQuestionDialog.newInstance("")
            fragmentManager?.let { manager -> askQuestionDialog.show(manager, null) }
        }

        // A stored flag picks the path. Registered users start the loading chain. Others see the
        // registration panel, whose button calls loyaltyRegistration with the token and the stored
        // user id.
        if (Preferences(requireContext()).isLoyaltyAuthorised()) {
            showPrivileges(View.INVISIBLE)
            showNoPrivileges(View.INVISIBLE)
            inProgress(true)

            presenter.loadLoyaltyInfo(token)
        } else {
            showPrivileges(View.INVISIBLE)
            showNoPrivileges(View.VISIBLE)
            inProgress(false)

            requireView().findViewById<TextView>(R.id.buttonLoyaltyRegistration)
                .setOnClickListener {
                    Analytics.sendEvent(EventLoyaltyRegistration())
                    firebaseAnalytics.logEvent("loyalty_registration", Bundle())

                    presenter.loyaltyRegistration(
                        token,
                        Preferences(requireContext()).getId()!!
                    )
                }

        }

        // The banner adapter receives the activity's fragment manager, not this fragment's child
        // manager.
        adapterBanner = AfishaStocksAdapter(requireContext(), requireActivity().supportFragmentManager)
        val indicator =
            requireView().findViewById<PageIndicatorView>(R.id.privileges_pager_indicator)
        // Binds the indicator to the banner pager now. The pager gets its adapter only in
        // onLoadBanners.
        indicator.setViewPager(requireView().findViewById(R.id.privilegesBannerViewPager))

        // The registration text and the rules text both open the same rules document through an
        // ACTION_VIEW intent, so the system chooses the viewer.
        requireView().findViewById<TextView>(R.id.textViewRegistrationLoyalty).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://loyalty.company.example/rules.pdf"))
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.textViewPrivilegesRules).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://loyalty.company.example/rules.pdf"))
            startActivity(intent)
        }
    }

    override fun onLoadLoyaltyInfo(loyaltyInfo: UserInfo) {
        if (loyaltyInfo != null) {

            // One listener opens CardActivity with the status id, next status name, points to next
            // status and total balance, then logs the details click. It is attached to four views,
            // so any of them opens the card details.
            val action = View.OnClickListener {
                CardActivity.newInstance(
                    "privileges",
                    loyaltyInfo.loyalty!!.statusId!!.toInt(),
                    loyaltyInfo.loyalty?.nextStatusName,
                    loyaltyInfo.loyalty!!.pointsToNextStatus.toInt(),
                    loyaltyInfo.loyalty!!.totalBalance!!.toInt(),
                    requireContext()
                )

                Analytics.sendEvent(EventLoyaltyDetailsClicked())
                firebaseAnalytics.logEvent("loyalty_details_clicked", Bundle())
            }

            requireView().findViewById<TextView>(R.id.textCardOperationInfo)
                .setOnClickListener(action)
            requireView().findViewById<TextView>(R.id.textPrivilegesNextStatusName)
                .setOnClickListener(action)
            requireView().findViewById<TextView>(R.id.textPrivilegesCountPoints)
                .setOnClickListener(action)
            requireView().findViewById<ProgressBar>(R.id.progressCardStatus)
                .setOnClickListener(action)

            // Stored before the catalog is requested, so onCatalogLoaded can match catalogs to
            // this status.
            currentStatusId = loyaltyInfo.loyalty!!.statusId!!.toInt()
            requireView().findViewById<TextView>(R.id.textViewCurrentStatusText).text =
                loyaltyInfo.loyalty!!.statusName
            val nextStatus = loyaltyInfo.loyalty!!.nextStatusName
            if (!nextStatus.isNullOrEmpty()) {
                nextStatusId = currentStatusId + 1
                requireView().findViewById<TextView>(R.id.textViewNextStatusText).text =
                    loyaltyInfo.loyalty!!.nextStatusName
            }

            // The card number and the QR request both use the first card. If cards is null or
            // empty, the exception is swallowed: the rest of the card setup still runs, but no QR
            // is requested.
            try {
                requireView().findViewById<TextView>(R.id.textCardNumber).text =
                    loyaltyInfo.loyalty!!.cards!![0].num

                presenter.getQRCode(
                    loyaltyInfo.loyalty!!.cards!![0].num,
                    loyaltyInfo.id.toString()
                )
            } catch (e: Exception) {
            }

            // Tapping the card image swaps it for the QR layout, and tapping that layout swaps
            // back. INVISIBLE keeps both views in place, so the layout does not shift.
            requireView().findViewById<ImageView>(R.id.imageCardPrivileges).setOnClickListener {
                requireView().findViewById<ConstraintLayout>(R.id.layoutCardQr).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.imageCardPrivileges).visibility =
                    View.INVISIBLE

                Analytics.sendEvent(EventLoyaltyCardClicked())
                firebaseAnalytics.logEvent("loyalty_card_clicked", Bundle())
            }
            requireView().findViewById<ConstraintLayout>(R.id.layoutCardQr).setOnClickListener {
                requireView().findViewById<ConstraintLayout>(R.id.layoutCardQr).visibility =
                    View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.imageCardPrivileges).visibility =
                    View.VISIBLE
            }

            loyaltyInfo.loyalty!!.cards?.firstOrNull()?.num

            // The status name picks one of four card drawables, loaded at the Preferences width
            // minus 64. Any other name leaves the image unchanged.
            when (loyaltyInfo.loyalty!!.statusName) {
                "Новичок"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_beginner))
                        .apply(
                            RequestOptions().override(
                                Preferences(requireContext()).getWidth()!! - 64,
                                0
                            )
                        )
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }
                "Капитан"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_captain))
                        .apply(
                            RequestOptions().override(
                                Preferences(requireContext()).getWidth()!! - 64,
                                0
                            )
                        )
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }
                "Ассистент"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_assistant))
                        .apply(
                            RequestOptions().override(
                                Preferences(requireContext()).getWidth()!! - 64,
                                0
                            )
                        )
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }
                "Игрок"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_gamer))
                        .apply(
                            RequestOptions().override(
                                Preferences(requireContext()).getWidth()!! - 64,
                                0
                            )
                        )
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }

            }
            // Status 4 or a missing next status name hides the progress views. Otherwise max is
            // the balance plus the remaining points, and progress is the balance. For example, 300
            // points with 200 to go gives max 500 and progress 300, a bar 60 percent full.
            if (loyaltyInfo.loyalty!!.statusId != 4.toLong() && loyaltyInfo.loyalty!!.nextStatusName != null) {
                val nextStatus = loyaltyInfo.loyalty!!.pointsToNextStatus
                requireView().findViewById<TextView>(R.id.textPrivilegesCountPoints).text =
                    loyaltyInfo.loyalty!!.pointsToNextStatus.toLong().toString() + " баллов"
                requireView().findViewById<ProgressBar>(R.id.progressCardStatus).max =
                    loyaltyInfo.loyalty!!.totalBalance!!.toInt() + loyaltyInfo.loyalty!!.pointsToNextStatus.toInt()
                requireView().findViewById<ProgressBar>(R.id.progressCardStatus).progress =
                    loyaltyInfo.loyalty!!.totalBalance!!.toInt()
                Log.v(
                    "INFO",
                    requireView().findViewById<ProgressBar>(R.id.progressCardStatus).progress.toString()
                )
                Log.v(
                    "INFO",
                    requireView().findViewById<ProgressBar>(R.id.progressCardStatus).max.toString()
                )
                requireView().findViewById<TextView>(R.id.textPrivilegesNextStatusName).text =
                    "До статуса “${loyaltyInfo.loyalty!!.nextStatusName}”"
            } else {
                requireView().findViewById<TextView>(R.id.textPrivilegesCountPoints).visibility =
                    View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressCardStatus).visibility =
                    View.INVISIBLE
                requireView().findViewById<TextView>(R.id.textPrivilegesNextStatusName).visibility =
                    View.INVISIBLE
            }

            // The flag is set again after a successful load, and the chain continues with banners.
            Preferences(requireContext()).setLoyaltyAuthorised(true)
            presenter.getLoyaltyBanners()
        }
    }

    /**
     * Renders the same card from a LoyaltyResponse. Any exception, such as a null status id or an
     * empty cards list, is logged and ends the method early. The steps after it, including
     * setLoyaltyAuthorised and the banner request, are then skipped.
     */
    override fun onLoadLoyaltyInfoR(loyaltyResponse: LoyaltyResponse) {
        try {
            when (loyaltyResponse.statusName) {
                "Новичок"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_beginner))
                        .apply(RequestOptions().override(Preferences(context!!).getWidth()!! - 64, 0))
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }
                "Капитан"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_captain))
                        .apply(RequestOptions().override(Preferences(context!!).getWidth()!! - 64, 0))
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }
                "Ассистент"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_assistant))
                        .apply(RequestOptions().override(Preferences(context!!).getWidth()!! - 64, 0))
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }
                "Игрок"
                -> {
                    Glide.with(this)
                        .load(resources.getDrawable(R.drawable.ic_card_gamer))
                        .apply(RequestOptions().override(Preferences(context!!).getWidth()!! - 64, 0))
                        .into(requireView().findViewById(R.id.imageCardPrivileges))
                }
            }


            // Here only the operation info text opens CardActivity, and pointsToNextStatus may be
            // passed as null.
            requireView().findViewById<TextView>(R.id.textCardOperationInfo).setOnClickListener {
                CardActivity.newInstance(
                    "privileges",
                    loyaltyResponse.statusId!!.toInt(),
                    loyaltyResponse.nextStatusName,
                    loyaltyResponse.pointsToNextStatus?.toInt(),
                    loyaltyResponse.balance!!.toInt(),
                    context!!
                )
            }
            // Set before the card and progress steps, so a later exception still leaves the new
            // status id in place.
            currentStatusId = loyaltyResponse.statusId!!.toInt()
            requireView().findViewById<TextView>(R.id.textViewCurrentStatusText).text =
                loyaltyResponse.statusName
            val nextStatus = loyaltyResponse.nextStatusName
            if (!nextStatus.isNullOrEmpty()) {
                // Uses the same current-plus-one rule as onLoadLoyaltyInfo.
                nextStatusId = currentStatusId
                nextStatusId++
                requireView().findViewById<TextView>(R.id.textViewNextStatusText).text =
                    loyaltyResponse.nextStatusName
            }
            requireView().findViewById<TextView>(R.id.textCardNumber).text =
                loyaltyResponse.cards!![0].num

            Preferences(context!!).setLoyaltyAuthorised(true)

            // The test here is whether pointsToNextStatus is present, not the status id. The bar
            // arithmetic is the same: a balance of 300 with 200 to go gives max 500.
            if (loyaltyResponse.pointsToNextStatus != null && loyaltyResponse.nextStatusName != null) {
                requireView().findViewById<TextView>(R.id.textPrivilegesCountPoints).text =
                    "${loyaltyResponse.pointsToNextStatus?.toLong()} баллов"

                requireView().findViewById<ProgressBar>(R.id.progressCardStatus).max =
                    loyaltyResponse.totalBalance!!.toInt() + (loyaltyResponse.pointsToNextStatus
                        ?.toInt() ?: 0)

                requireView().findViewById<ProgressBar>(R.id.progressCardStatus).progress =
                    loyaltyResponse.totalBalance!!.toInt()

                requireView().findViewById<TextView>(R.id.textPrivilegesNextStatusName).text =
                    "До статуса “${loyaltyResponse.nextStatusName}”"
            } else {
                requireView().findViewById<TextView>(R.id.textPrivilegesCountPoints).visibility =
                    View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressCardStatus).visibility =
                    View.INVISIBLE
                requireView().findViewById<TextView>(R.id.textPrivilegesNextStatusName).visibility =
                    View.INVISIBLE
            }

            Preferences(context!!).setLoyaltyAuthorised(true)
            showPrivileges(View.INVISIBLE)
            showNoPrivileges(View.INVISIBLE)
            // Keeps the spinner on. The question callbacks at the end of the chain turn it off.
            inProgress(true)

            presenter.getLoyaltyBanners()

        } catch (e: Exception) {
            Log.e("EX", "${e.message}")
        }
    }

    /**
     * On QR failure nothing changes, so the QR image stays as it was.
     */
    override fun qrCodeErrorLoaded() {
    }

    /**
     * Only banners flagged for the loyalty screen are shown, with 64 pixels between pages. The
     * catalog request follows right away. When exactly one banner remains, the indicator is
     * removed, since there is nothing to page through.
     */
    override fun onLoadBanners(banners: List<LoyaltyBanner>) {
        getActivity()?.runOnUiThread(Runnable {
            adapterBanner.setItems(banners.filter { it.is_shown_on_loyalty_screen })
            val vp = requireView().findViewById<HeightWrappingViewPager>(R.id.privilegesBannerViewPager)
            vp.adapter = adapterBanner
            vp.pageMargin = 64
        })

        presenter.getProductCatalog(token, "price")

        showBanners(View.VISIBLE)
        if (adapterBanner.count == 1) {
            requireView()
                .findViewById<PageIndicatorView>(R.id.privileges_pager_indicator).visibility =
                View.GONE
        }
    }

    override fun qrCodeLoaded(qrCode: QrCode) {
        // The QR is drawn at 200 by 200 from qrRepresentation. Tapping it opens QRCodeFragment
        // with the same text.
        Glide.with(this)
            .load(encodeAsBitmap(qrCode.qrRepresentation, 200, 200))
            .into(requireView().findViewById(R.id.imageCardQr))

        requireView().findViewById<ImageView>(R.id.imageCardQr).setOnClickListener {
            QRCodeFragment.newInstance(qrCode.qrRepresentation).show(
                requireActivity().supportFragmentManager,
                null
            )
        }

    }

    // Renders the contents as a black-and-white QR code bitmap
    private fun encodeAsBitmap(contents: String?, img_width: Int, img_height: Int): Bitmap? {
        // Null contents, or contents the writer rejects with IllegalArgumentException, yield null
        // instead of a bitmap.
        if (contents == null) {
            return null
        }

        // With null hints the writer uses its default settings.
        var hints: MutableMap<EncodeHintType, Any>? = null

        var bitmap: Bitmap? = null

        val result: BitMatrix
        try {
            result = MultiFormatWriter().encode(
                contents, BarcodeFormat.QR_CODE,
                img_width, img_height, hints
            )
        } catch (iae: IllegalArgumentException) {
            return null
        }

        // The size comes from the matrix, which may differ from the requested 200 by 200.
        val width = result.width
        val height = result.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Pixels are stored row by row: in a matrix 200 wide, point x 5, y 2 lands at index 2
            // * 200 + 5 = 405.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result.get(x, y)) BLACK else WHITE
            }
        }
        // RGB_565 is enough, since only black and white are written.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Merges the products of every catalog whose status is at or below statusId. Duplicates are
     * dropped by equality, and first-occurrence order is kept. Example: status 1 [a, b], status 2
     * [b, c] and status 3 [d] with statusId 2 give [a, b, c].
     */
    fun createCatalogCurrentSatus(
        listContainer: List<ContainerProductForPoints>,
        statusId: Int
    ): ArrayList<ProductForPoints> {
        val list = arrayListOf<ProductForPoints>()
        for (catalog in listContainer) {
            if (catalog.statusId <= statusId) {
                list.addAll(catalog.products)
            }
        }

        var newList = list.distinct()

        return ArrayList(newList)
    }

    override fun onCatalogLoaded(listContainer: List<ContainerProductForPoints>) {
        try {
            // The current catalog is the first container whose status equals currentStatusId. Its
            // adapter gets currentStatusId minus 1, while the next-status adapters below get
            // currentStatusId. Any failure hides this row.
            if (currentStatusId != 0) {
                val listCurrent = listContainer.filter { it.statusId.toInt() == currentStatusId }
                if (listCurrent.isNotEmpty()) {
                    adapterCurrentStatus = AdapterProductForPoints(
                        (currentStatusId - 1).toLong(),
                        requireContext()
                    )

                    requireView().findViewById<RecyclerView>(R.id.currentStatusCatalogRecyclerView).adapter =
                        adapterCurrentStatus
                    requireView().findViewById<RecyclerView>(R.id.currentStatusCatalogRecyclerView).layoutManager =
                        LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    adapterCurrentStatus.setItems(
                        ArrayList(listContainer
                            .filter { it.statusId.toInt() == currentStatusId }[0].products)
                    )
                    showCurrentStatusCatalog(View.VISIBLE)
                } else {
                    showCurrentStatusCatalog(View.GONE)
                }
            } else {
                showCurrentStatusCatalog(View.GONE)
            }
        } catch (e: Exception) {
            showCurrentStatusCatalog(View.GONE)
        }

        // The next-status catalog has three outcomes. If both catalogs exist and the next one is
        // non-empty, products already in the current catalog are removed by equality: current [a,
        // b] and next [b, c] show [c]. If that leaves nothing, as with next [a, b], the full next
        // list is shown. If the next list is empty or there is no current catalog, the next list
        // is shown as is. No next status, or no matching catalog, hides the row.
        try {
            val listNext = listContainer.filter { it.statusId.toInt() == nextStatusId }
            val listCurrent = listContainer.filter { it.statusId.toInt() == currentStatusId }
            if (nextStatusId != 0 && listNext.isNotEmpty()) {
                if (listNext[0].products.isNotEmpty() && listCurrent.isNotEmpty()) {
                    val listCurrentProducts = listCurrent[0].products
                    val listNextProducts = ArrayList(
                        listNext[0].products.filter { !listCurrentProducts.contains(it) })

                    if (listNextProducts.isNotEmpty()) {
                        adapterNextStatus = AdapterProductForPoints(
                            (currentStatusId).toLong(),
                            requireContext()
                        )
                        requireView().findViewById<RecyclerView>(R.id.nextStatusCatalogRecyclerView).adapter =
                            adapterNextStatus
                        requireView().findViewById<RecyclerView>(R.id.nextStatusCatalogRecyclerView).layoutManager =
                            LinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        adapterNextStatus.setItems(
                            listNextProducts
                        )
                        showNextStatusCatalog(View.VISIBLE)
                    } else {
                        adapterNextStatus = AdapterProductForPoints(
                            (currentStatusId).toLong(),
                            requireContext()
                        )
                        requireView().findViewById<RecyclerView>(R.id.nextStatusCatalogRecyclerView).adapter =
                            adapterNextStatus
                        requireView().findViewById<RecyclerView>(R.id.nextStatusCatalogRecyclerView).layoutManager =
                            LinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        adapterNextStatus.setItems(
                            ArrayList(listContainer
                                .filter { it.statusId.toInt() == nextStatusId }[0].products)
                        )
                        showNextStatusCatalog(View.VISIBLE)
                    }

                } else {
                    adapterNextStatus = AdapterProductForPoints(
                        (currentStatusId).toLong(),
                        requireContext()
                    )
                    requireView().findViewById<RecyclerView>(R.id.nextStatusCatalogRecyclerView).adapter =
                        adapterNextStatus
                    requireView().findViewById<RecyclerView>(R.id.nextStatusCatalogRecyclerView).layoutManager =
                        LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    adapterNextStatus.setItems(
                        ArrayList(listNext[0].products)
                    )
                    showNextStatusCatalog(View.VISIBLE)
                }
            } else {
                showNextStatusCatalog(View.GONE)
            }
        } catch (e: Exception) {
            showNextStatusCatalog(View.GONE)
        }
        // Questions are requested whether the catalog loaded or failed, so the chain reaches the
        // step that ends the spinner.
        presenter.getQuestions()
    }

    override fun onErrorCatalogLoaded() {
        presenter.getQuestions()
    }

    override fun onQuestionsLoaded(listQuestions: ArrayList<Questions>) {
        // A fresh adapter is built on each delivery. This is the final step of a successful chain:
        // it reveals the privileges container and ends the spinner.
        var adapter = PopularQuestionAdapter()
        requireView().findViewById<RecyclerView>(R.id.questionRecyclerView).layoutManager =
            LinearLayoutManager(context)
        adapter.setItems(listQuestions)
        requireView().findViewById<RecyclerView>(R.id.questionRecyclerView).adapter = adapter

        showQuestions(View.VISIBLE)
        showPrivileges(View.VISIBLE)
        showNoPrivileges(View.INVISIBLE)
        inProgress(false)
    }

    /**
     * Ends the chain the same way without a question list, so the question group stays hidden.
     */
    override fun onErrorQuestionsLoaded() {
        showPrivileges(View.VISIBLE)
        showNoPrivileges(View.INVISIBLE)
        inProgress(false)
    }

    /**
     * Only stops the spinner. The containers stay as they are.
     */
    override fun onError() {
        inProgress(false)
    }

    /**
     * A failure to load loyalty info closes the whole host activity, not just this tab.
     */
    override fun onErrorLoadLoyaltyInfo() {
        requireActivity().finish()
    }

    /**
     * A banner failure still moves the chain on to the catalog.
     */
    override fun onErrorLoadBanners() {
        presenter.getProductCatalog(token, "price")
    }

    override fun showError() {
        this.toast("Произошла ошибка, мы уже разбираемся")
    }

    private fun inProgress(inProgress: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressBarPrivileges).visible(inProgress)
    }

    /**
     * showPrivileges and showNoPrivileges are always set as a pair in this class. Only one of the
     * two containers is visible, or neither while loading.
     */
    fun showPrivileges(visibility: Int) {
        requireView().findViewById<ConstraintLayout>(R.id.containerPrivileges).visibility =
            visibility
    }

    fun showNoPrivileges(visibility: Int) {
        requireView().findViewById<ConstraintLayout>(R.id.containerNoPrivileges).visibility =
            visibility
    }

    fun showQuestions(visibility: Int) {
        requireView().findViewById<Group>(R.id.groupQuestions).visibility = visibility
    }

    fun showNextStatusCatalog(visibility: Int) {
        requireView().findViewById<Group>(R.id.groupNextStatusCatalog).visibility = visibility
    }

    /**
     * The current status label is toggled together with the catalog row. Hiding an absent catalog
     * therefore also hides the status name set by the loyalty callbacks.
     */
    fun showCurrentStatusCatalog(visibility: Int) {
        requireView().findViewById<RecyclerView>(R.id.currentStatusCatalogRecyclerView).visibility =
            visibility
        requireView().findViewById<TextView>(R.id.textViewCurrentStatusText).visibility = visibility
    }

    /**
     * The pager and the indicator share one visibility. onLoadBanners removes the indicator again
     * afterwards when only one banner is shown.
     */
    fun showBanners(visibility: Int) {
        requireView().findViewById<HeightWrappingViewPager>(R.id.privilegesBannerViewPager).visibility =
            visibility
        requireView().findViewById<PageIndicatorView>(R.id.privileges_pager_indicator).visibility =
            visibility
    }

}
