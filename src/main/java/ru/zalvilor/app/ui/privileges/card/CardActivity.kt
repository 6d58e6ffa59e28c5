/*
 * Runs a loyalty card screen with a pager of status cards on top and, below it, either the
 * operation history tabs or a catalog of products for points. onCreate reads the status and
 * balance extras, builds the card pager starting at the current status, and asks the presenter for
 * the product catalog. The CardMvpView callbacks then fill the screen: whole-period operations are
 * grouped by day in parseData and pushed to both tab fragments, and catalogLoaded stores the
 * catalog. Selecting card page n shows the catalog and progress for status currentStatusId + n. If
 * the catalog has not arrived yet, fillCatalog parks that status in loadPage and catalogLoaded
 * replays it.
 */
package ru.zalvilor.app.ui.privileges.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_card.*
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.ShownFragmentPagerAdapter
import ru.zalvilor.app.ui.privileges.adapter.AdapterProductForPoints
import ru.zalvilor.app.ui.privileges.adapter.CardAdapter
import ru.zalvilor.app.ui.privileges.adapter.CardDateAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Intent extra keys; newInstance and onCreate use string literals with the same text, so changing
 * a value here alone does not change which extras are written or read.
 */
const val BALANCE = "BALANCE"
const val WHERE_FROM = "WHERE_FROM"
const val NEXT_STATUS_NAME = "NEXT_STATUS_NAME"
const val NEXT_POINTS = "NEXT_POINTS"
const val CURRENT_CARD = "CURRENT_CARD"

class CardActivity : MvpAppCompatActivity(), CardMvpView {

    /**
     * Both tab fragments are cast to this type in TabPagerAdapter.setItems, so a fragment there
     * that does not implement it makes that cast throw ClassCastException.
     */
    interface OperationLoaded {
        fun onLoaded(listCardOperationAndDate: ArrayList<Pair<String, ArrayList<CardOperation>>>)
    }

    enum class SELECTED_TYPE {
        CHARGE, FORGIVENESS
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var adapterCard: CardAdapter
    @InjectPresenter
    lateinit var presenter: CardPresenter
    private lateinit var tabPagerAdapter: TabPagerAdapter

    /**
     * Pairs of a day key and that day's operations; parseData keys by the first 10 characters of
     * the date, onOperationLoaded by the first 5.
     */
    var listCardOperationAndDate: ArrayList<Pair<String, ArrayList<CardOperation>>> = arrayListOf()
    var listDate = ArrayList<String>()
    var listCatalog = ArrayList<ContainerProductForPoints>()
    lateinit var productForPointsAdapter: AdapterProductForPoints
    /**
     * Status id whose catalog was requested before the catalog arrived; 0 means nothing is
     * pending.
     */
    var loadPage = 0
    var isFirstCard = true
    var listStatus :ArrayList<Pair<String, Int>> = arrayListOf()
    lateinit var adapter: CardDateAdapter
    /**
     * Index into listDate of the day whose operations are requested next; dateCount is the number
     * of distinct days found by parseData.
     */
    var position = 0
    var dateCount = 0
    var currentCard = 0
    var balance = 0
    var isCatalogLoaded = false
    /**
     * Status id from the CURRENT_CARD extra; each card page n > 0 shows status currentStatusId +
     * n.
     */
    var currentStatusId = -1

    companion object {
        /**
         * Builds the intent and starts the activity directly; nothing is returned.
         */
        fun newInstance(whereFrom: String, statusId: Int, nextStatusName : String?, nextPoints: Int?, balance: Int?, context: Context) {
            with(Intent(context, CardActivity::class.java)) {
                putExtra("WHERE_FROM", whereFrom)
                putExtra("CURRENT_CARD", statusId)
                putExtra("NEXT_STATUS_NAME" , nextStatusName)
                putExtra("NEXT_POINTS" , nextPoints)
                putExtra("BALANCE" , balance)
                context.startActivity(this)
            }

        }

        /**
         * Kept in the companion object, so one instance is shared by every CardActivity and
         * outlives each of them.
         */
        var selectedType = MutableLiveData<SELECTED_TYPE>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)


        // getIntExtra falls back to 0 when the extra is absent; the !! only guards a null intent.
        val cardSelected = intent?.getIntExtra("CURRENT_CARD", 0)!!
        currentStatusId = intent?.getIntExtra("CURRENT_CARD", 0)!!
        val nextStatusName = intent?.getStringExtra("NEXT_STATUS_NAME")
        val nextPoint = intent?.getIntExtra("NEXT_POINTS" , 0)!!
        balance = 0
        try {
            balance = intent?.getIntExtra("BALANCE" ,0)?:0
        } catch (e: Exception) {
        }

        // While the app bar is collapsed by less than half its height, the status bar colour and
        // UI flags are reset to 0. Example: height 400 and offset -150 > -200 resets them; at -250
        // nothing is done.
        cardAppbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset > -appBarLayout.height / 2 ) {
                window.statusBarColor = 0
                window.decorView.systemUiVisibility = 0
            }

        })


        firebaseAnalytics = FirebaseAnalytics.getInstance(this.applicationContext)
        currentCard = cardSelected
        // Card pages start at the current status, so page 0 is always the user's own card.
        setCard(cardSelected)
        // Thresholds per status; showStatusProgress reads index statusId - 1, so status 1 maps to
        // 0 points and status 4 to 2000.
        listStatus.add(Pair("Новичок" , 0))
        listStatus.add(Pair("Игрок" , 150))
        listStatus.add(Pair("Ассистент" , 700))
        listStatus.add(Pair("Капитан" , 2000))

        // Starts on the transactions view with the spinner shown until catalogLoaded or onError
        // hides it.
        showCatalog(View.INVISIBLE)
        showTransactions(View.VISIBLE)
        inProgress(true)
        showNoData(false)
        collapsingToolbarCard.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            this.finish()
        }

        // Must run before parseData, which uses the lateinit tabPagerAdapter.
        initViewPager()

        cardViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                //no body
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //no body
            }

            // Page 0 shows the transactions and hides the next-status block; page n shows the
            // catalog and progress for status currentStatusId + n. Example: currentStatusId 2,
            // page 1 shows status 3, with progress toward index 2, 700 points.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        isFirstCard = true
                        showCatalog(View.INVISIBLE)
                        showTransactions(View.VISIBLE)
                        layoutCardNextStatus.visibility = View.GONE
                    }
                    1 -> {
                        isFirstCard = false
                        fillCatalog(currentStatusId + 1)
                        showStatusProgress(currentStatusId + 1 , balance)
                        showCatalog(View.VISIBLE)
                        showTransactions(View.INVISIBLE)
                    }
                    2 -> {
                        isFirstCard = false
                        fillCatalog(currentStatusId + 2)
                        showStatusProgress(currentStatusId + 2 , balance)
                        showCatalog(View.VISIBLE)
                        showTransactions(View.INVISIBLE)
                    }
                    3 -> {
                        isFirstCard = false
                        fillCatalog(currentStatusId + 3)
                        showStatusProgress(currentStatusId + 3 , balance)
                        showCatalog(View.VISIBLE)
                        showTransactions(View.INVISIBLE)
                    }
                }
            }
        })

        // Without a network only the error view is shown and nothing is requested; the token
        // defaults to an empty string when missing.
        if (this.isInternetAvailable()) {
            val authToken = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getString("hawkToken", "")!!
            presenter.getProductCatalog(authToken)
        } else {
            showNetworkError(true)
        }
    }

    /**
     * Keys the day by the first 5 date characters of the first operation, so the list must not be
     * empty. An equal pair already present is not added again. Then it steps position forward and
     * requests the next day, until position reaches dateCount - 1.
     */
    override fun onOperationLoaded(list: ArrayList<CardOperation>) {
        runOnUiThread {
            if (!listCardOperationAndDate.contains(Pair(list[0].date!!.substring(0,5), list))) {
                listCardOperationAndDate.add(Pair(list[0].date!!.substring(0,5), list))
            }
            if (position != dateCount - 1) {
                ++position
                initCardOperation()
            }

        }
    }

    /**
     * Collects distinct 10-character date prefixes in order of first appearance, then adds one
     * pair per day holding its operations. Example: three operations where two share a prefix give
     * dateCount 2 and two pairs. Pairs are appended to the existing list rather than replacing it.
     */
    fun parseData(listCardOperation: ArrayList<CardOperation>) {
        for (i in listCardOperation) {
            i.date!!.substring(0, 10)
            if (!listDate.contains(i.date!!.substring(0, 10))) {
                listDate.add(i.date!!.substring(0, 10))
            }
        }
        dateCount = listDate.size
        // group the operations by their day
        for (j in listDate) {
            val list = listCardOperation.filter { it.date!!.substring(0, 10) == j }.toCollection(ArrayList())
            listCardOperationAndDate.add(Pair(j, list))
        }
        tabPagerAdapter.setItems(listCardOperationAndDate)

    }

    /**
     * Begin and end are the same day, so each call requests the operations of a single day, the
     * one at position.
     */
    fun initCardOperation() {
        val authToken = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            .getString("hawkToken", "")!!
        // Operation requests send the token with a "Token " prefix, while the catalog request in
        // onCreate passes it bare.
        val access = "Token $authToken"
        val beginDate = listDate[position]
        val endDate = listDate[position]
        presenter.getOperation(access, Preferences(this@CardActivity).id!!, beginDate, endDate)


    }

    private fun inProgress(progress: Boolean) {
        progressBarCard.visible(progress)
    }

    fun showNetworkError(show: Boolean) {
        if (!show) {
            no_internet.visibility = View.GONE
        } else {
            no_internet.visibility = View.VISIBLE
        }
    }

    fun showNoData(show: Boolean) {
        no_data.visible(show)
    }

    /**
     * Replaces the whole catalog, then replays a page requested while the catalog was still empty.
     */
    override fun catalogLoaded(list: List<ContainerProductForPoints>) {
        inProgress(false)
        listCatalog = list.toCollection(ArrayList())
        if (loadPage != 0)
            fillCatalog(loadPage)
    }

    /**
     * Shows the products of one status; an empty catalog only records the request in loadPage.
     */
    fun fillCatalog(statusId: Int) {
        if (listCatalog.isEmpty()) {
            // remember the page until the catalog arrives
            loadPage = statusId
        } else {

            // Entries whose statusId equals the requested status, and entries for the status just
            // below it.
            val listForStatus =
                listCatalog.filter { it.statusId == statusId.toLong() }
            val listPreviousForStatus =
                listCatalog.filter { it.statusId == statusId - 1L }

            if (listForStatus.isNotEmpty()) {
                productForPointsAdapter = AdapterProductForPoints(
                    statusId.toLong(), this
                )

                // A new adapter and horizontal layout manager are set on every call, replacing the
                // previous ones.
                catalog_container.findViewById<RecyclerView>(R.id.recyclerViewLayoutCatalogContainer).adapter = productForPointsAdapter
                catalog_container.findViewById<RecyclerView>(R.id.recyclerViewLayoutCatalogContainer).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

                // With no lower-status entry all products are shown; otherwise products equal to
                // ones in the lower status are dropped. Example: status 3 has A, B, C and status 2
                // has A, B, so only C is shown.
                if (listPreviousForStatus.isEmpty()) {
                    productForPointsAdapter.setItems(listForStatus.get(0).products.toCollection(ArrayList()))
                }
                else {
                    // show only the products that the previous status doesn't have
                    val listToSet = listForStatus[0].products.filterNot { listPreviousForStatus[0].products.contains(it) }
                    productForPointsAdapter.setItems(listToSet.toCollection(ArrayList()))
                }
                showNoData(false)

                loadPage = 0
            } else {
                // The adapter exists only once a status with products has been shown, hence the
                // check before clearing it.
                if (::productForPointsAdapter.isInitialized) {
                    productForPointsAdapter.setItems(ArrayList())
                }
                showNoData(true)
                loadPage = 0
            }

        }
    }

    override fun onOperationAllDateLoaded(list: ArrayList<CardOperation>) {
        parseData(list)
    }

    /**
     * Lists the card images from the given status upward, so status 2 gives three pages: gamer,
     * assistant and captain. Any other value leaves the adapter with no items set.
     */
    fun setCard(currentStatus : Int){
        adapterCard = CardAdapter(this)
        when(currentStatus){
            1-> adapterCard.setItems(arrayListOf(resources.getDrawable(R.drawable.ic_card_beginner), resources.getDrawable(R.drawable.ic_card_gamer),resources.getDrawable(R.drawable.ic_card_assistant),resources.getDrawable(R.drawable.ic_card_captain)))
            2-> adapterCard.setItems(arrayListOf(resources.getDrawable(R.drawable.ic_card_gamer),resources.getDrawable(R.drawable.ic_card_assistant),resources.getDrawable(R.drawable.ic_card_captain)))
            3-> adapterCard.setItems(arrayListOf(resources.getDrawable(R.drawable.ic_card_assistant),resources.getDrawable(R.drawable.ic_card_captain)))
            4-> adapterCard.setItems(arrayListOf(resources.getDrawable(R.drawable.ic_card_captain)))
        }

        try {
            cardViewPager.adapter = adapterCard
            cardViewPager.pageMargin = 64
        } catch (e: Exception) {
            Log.e("EX", e.message.toString())
        }
        // Binds the page indicator to the card pager after its adapter is set.
        card_pager_indicator.setViewPager(cardViewPager)
    }

    /**
     * Any presenter error hides the spinner and shows the empty-data view.
     */
    override fun onError() {
        inProgress(false)
        showNoData(true)
    }

    override fun getOperation() {
        val authToken = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            .getString("hawkToken", "")!!
        val access = "Token $authToken"
        // Requests operations from a fixed start date up to today, both formatted dd.MM.yyyy with
        // a US locale; the result arrives in onOperationAllDateLoaded.
        presenter.getOperationAllDate(access, Preferences(this@CardActivity).id!!, "01.07.2017", SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Date()))
    }

    fun showCatalog(visibility : Int) {

        loyalty_card_operation_catalog_container.visibility = visibility
    }

    fun showTransactions(visibility : Int){

        transactions_container.visibility = visibility
    }

    /**
     * Shows points still needed as threshold minus balance, and the bar as balance out of the
     * threshold. Example: status 3 and balance 500 read index 2 (700), showing 200 points and a
     * bar of 500/700.
     */
    fun showStatusProgress(statusId : Int , balance : Int){
        layoutCardNextStatus.visibility = View.VISIBLE
        textCardNextStatusName.text = "До статуса “${listStatus[statusId - 1].first}”"
        textCardNextStatusPoints.text = "${listStatus[statusId - 1].second - balance} баллов"
        progressBarCardNextStatus.max = listStatus[statusId - 1].second
        progressBarCardNextStatus.progress = balance
    }

    fun initViewPager() {

        // Links the tab strip to the operation pager; tab selection also sets the pager's current
        // item explicitly.
        tabPagerAdapter = TabPagerAdapter(supportFragmentManager)
        loyalty_card_operation_view_pager.adapter = tabPagerAdapter
        loyalty_card_operation_tab_layout.setupWithViewPager(loyalty_card_operation_view_pager)
        loyalty_card_operation_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                loyalty_card_operation_view_pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Holds two fixed fragments, charges and expenses, created once when the adapter is built;
     * getItem always returns those same instances.
     */
    private inner class TabPagerAdapter(fragmentManager: FragmentManager) : ShownFragmentPagerAdapter(fragmentManager) {

        val tabs: List<Pair<String, Fragment>> = listOf(
            getString(R.string.title_navigation_charges) to ChargesLoyaltyOperationFragment.newInstance(",", ""),
            getString(R.string.title_navigation_expenses) to ForgivenessLoyaltyOperationFragment.newInstance("Profile", "")
        )

        override fun getItem(position: Int): Fragment = tabs[position].second
        override fun getCount(): Int = tabs.size
        override fun getPageTitle(position: Int): CharSequence? = tabs[position].first

        /**
         * Pushes the same grouped list to the fragments shown at positions 0 and 1.
         */
        fun setItems(list: ArrayList<Pair<String, ArrayList<CardOperation>>>) {
            (shown(0) as OperationLoaded).onLoaded(list)
            (shown(1) as OperationLoaded).onLoaded(list)
        }
    }
}
