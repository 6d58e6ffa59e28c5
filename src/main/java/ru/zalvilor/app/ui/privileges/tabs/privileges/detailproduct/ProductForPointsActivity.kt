/*
 * Shows one loyalty product that can be bought with points and decides whether the user's status
 * allows buying it. Loading runs as a chain. onCreate calls loadPage, which asks the presenter for
 * loyalty data. onLoadLoyaltyInfo stores status and balance in fields and then requests the
 * product. onProductLoaded fills the screen from those fields. On an HTTP 500 the presenter
 * refreshes tokens, and onRefreshToken saves them and restarts the chain. inProgress and
 * showNoData switch between the spinner, content and empty views.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventLoyaltyItemClicked
import ru.zalvilor.app.domain.analytics.EventLoyaltyToBuyClicked
import ru.zalvilor.app.domain.privileges.DetailProductForPoints
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.ui.askquestiondialog.AskQuestionDialog
import ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.dialogconfirmation.ProductConfirmationDialog
import ru.zalvilor.app.ui.webview.WebViewActivity

const val ITEM_ID = "ITEM_ID"
const val STATUS_ID = "STATUS_ID"

class ProductForPointsActivity : MvpAppCompatActivity(), MvpViewProductForPoints {

    @InjectPresenter
    lateinit var presenter: ProductForPointsPresenter
    /**
     * Product id from the ITEM_ID extra. A value of 0 means none was passed: loadPage then
     * requests nothing, and onLoadLoyaltyInfo reports an error.
     */
    private var id: Long? = null
    lateinit var ctx: Context
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var userInfo: UserInfo
    /**
     * Index into listStatus for the progress text. It starts from the STATUS_ID extra, but
     * onLoadLoyaltyInfo overwrites it with the user's current status id before the product
     * arrives.
     */
    private var necessaryStatusId: Long? = null
    var statusName: String = ""
    /**
     * Stays -1 until onLoadLoyaltyInfo sets it; onProductLoaded compares it with the product's
     * status ids to choose which group is shown.
     */
    var currentStatusId: Long = -1


    var nextStatusName: String? = ""
    var balance: Int = 0

    var pointsForNextStatus: Int? = 0

    lateinit var detailProductForPoints: DetailProductForPoints


    /**
     * Pairs of status name and points threshold, filled in onCreate at indices 0 to 3;
     * onProductLoaded reads the threshold at necessaryStatusId.
     */
    var listStatus: ArrayList<Pair<String, Int>> = ArrayList()


    companion object {
        fun newInstance(context: Context, productID: Long, statusId: Long) {
            val intent = Intent(context, ProductForPointsActivity::class.java)
            intent.putExtra(ITEM_ID, productID)
            intent.putExtra(STATUS_ID, statusId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_for_points)
        inProgress(true)

        listStatus.add(Pair("Новичок", 0))
        listStatus.add(Pair("Игрок", 150))
        listStatus.add(Pair("Ассистент", 700))
        listStatus.add(Pair("Капитан", 2000))

        // Sizes the image block from the display height in whole pixels. For a 1920 px display,
        // 1920 / 10 = 192, times 4 gives 768 px, and the content minimum height is 0.6 × 1920 =
        // 1152 px.
        val size = Point()
        val display = windowManager.defaultDisplay
        display.getSize(size)
        val height = size.y / 10 * 4
        findViewById<ImageView>(R.id.imageProductForPoints).layoutParams.height = height
        findViewById<ConstraintLayout>(R.id.constraintLayoutImageProuctForPoints).layoutParams.height =
            height
        findViewById<ConstraintLayout>(R.id.constraintLayoutProductForPoints).minHeight =
            (size.y * 0.6).toInt()
        showNoData(false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.applicationContext)

        findViewById<ImageView>(R.id.buttonBackProductForPoints).setOnClickListener {
            finish()
        }

        id = intent.getLongExtra(ITEM_ID, 0)

        necessaryStatusId = intent.getLongExtra(STATUS_ID, 0)
        ctx = this

        findViewById<MaterialButton>(R.id.refreshButton).setOnClickListener {
            loadPage()
        }
        loadPage()
    }


    /**
     * Needs onLoadLoyaltyInfo to have run first: the buy click reads userInfo, and the status
     * check reads currentStatusId, balance and necessaryStatusId. The presenter requests the
     * product only from onLoadLoyaltyInfo, so that order holds.
     */
    override fun onProductLoaded(product: DetailProductForPoints) {

        detailProductForPoints = product


        findViewById<TextView>(R.id.buttonAskQuestion).setOnClickListener {
            supportFragmentManager?.let {
                AskQuestionDialog.newInstance(product.name).show(it, null)
            }
        }
        // Opens the confirmation dialog with the user id, delivery method id, product id and a
        // fixed 1L, then records the click in both the app's Analytics and Firebase.
        findViewById<TextView>(R.id.buttonBuyProductForPoints).setOnClickListener {
            ProductConfirmationDialog.newInstance(
                userInfo.id!!.toLong(),
                detailProductForPoints.deliveryMethod.id,
                detailProductForPoints.id,
                1L
            ).show(supportFragmentManager, null)
            Analytics.sendEvent(EventLoyaltyToBuyClicked(product.name))
            val goodBundle = Bundle()
            goodBundle.putString("content_name", product.name)
            firebaseAnalytics.logEvent("loyalty_to_buy_clicked", goodBundle)
        }
        // The details link appears only when the product has a partner URL; INVISIBLE keeps its
        // layout space when it is hidden.
        if (product.partnerUrl.isNotEmpty()) {
            findViewById<TextView>(R.id.textMoreDetailedProductForPoints).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textMoreDetailedProductForPoints).setOnClickListener {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("link", product.partnerUrl)
                startActivity(intent)
            }
        } else {
            findViewById<TextView>(R.id.textMoreDetailedProductForPoints).visibility =
                View.INVISIBLE
        }
        Analytics.sendEvent(EventLoyaltyItemClicked(product.name))
        val shopItemBundle = Bundle()
        shopItemBundle.putString("content_name", product.name)
        firebaseAnalytics.logEvent("loyalty_item_clicked", shopItemBundle)
        findViewById<TextView>(R.id.titleProductForPoints).text = product.name
        findViewById<TextView>(R.id.priceProductForPoints).text = "${product.price.toInt()} баллов"
        // fromHtml parses the description, and toString drops the markup, leaving plain text.
        findViewById<TextView>(R.id.descriptionsProductForPoints).text =
            Html.fromHtml(product.description).toString()
        Glide.with(this)
            .load("http://ocrm.example" + product.images[0].url)
            .into(findViewById<ImageView>(R.id.imageProductForPoints))


        val chooseStatus =
            product.statuses.filter { it.name!!.lowercase() == statusName.lowercase() }


        // Collects the product's allowed status ids as Ints; the map runs only for its add side
        // effect.
        val chooseStatusNew = ArrayList<Int>()
        val liststatus = product.statuses.map { chooseStatusNew.add(it.id.toInt()) }



        // The buy buttons appear only when the user's current status is among the product's
        // statuses. For example, statuses [2, 3] with currentStatusId 1 show the progress block
        // instead.
        if (chooseStatusNew.contains(
                currentStatusId.toInt()
            )) {


            findViewById<Group>(R.id.groupButtonsStatus).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.groupNoStatus).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.groupNoStatus).visibility = View.VISIBLE
            findViewById<Group>(R.id.groupButtonsStatus).visibility = View.GONE
            // Reads the listStatus entry at necessaryStatusId, which must be 0 to 3. With status 1
            // and a balance of 100, the text targets the 150 threshold and shows 150 − 100 = 50
            // points, and the bar gets max 150 and progress 100.
            findViewById<TextView>(R.id.textProductForPointsNextStatus).text =
                "До статуса “${listStatus[necessaryStatusId!!.toInt()].first}“ ${listStatus[necessaryStatusId!!.toInt()].second - balance} баллов"
            findViewById<ProgressBar>(R.id.progressBarProductForPontsStatus).max =
                listStatus[necessaryStatusId!!.toInt()].second
            findViewById<ProgressBar>(R.id.progressBarProductForPontsStatus).progress = balance
        }


        inProgress(false)
    }

    /**
     * Hides the spinner and switches to the no-data view; the presenter calls this when a user,
     * product or token request fails.
     */
    override fun onError() {
        inProgress(false)
        showNoData(true)
    }

    /**
     * Makes the spinner and the content exclusive; INVISIBLE rather than GONE keeps the layout
     * from shifting while loading.
     */
    override fun inProgress(progress: Boolean) {
        if (!progress) {
            findViewById<ProgressBar>(R.id.progressBarProductsForPoints).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.constraintLayoutProductForPoints).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.imageProductForPoints).visibility =
                View.VISIBLE
        } else {
            findViewById<ProgressBar>(R.id.progressBarProductsForPoints).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.constraintLayoutProductForPoints).visibility =
                View.INVISIBLE
            findViewById<ImageView>(R.id.imageProductForPoints).visibility =
                View.INVISIBLE
        }
    }

    override fun showNetworkError(isShow: Boolean) {
        if (isShow)
            findViewById<View>(R.id.no_internet).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.no_internet).visibility = View.GONE
    }

    /**
     * Removes the container with GONE but makes text and image INVISIBLE, so showNoData(false) has
     * to restore both levels to bring the content back.
     */
    override fun showNoData(isShow: Boolean) {
        if (isShow) {
            findViewById<ConstraintLayout>(R.id.constraintLayoutProductForPoints).visibility =
                View.GONE
            findViewById<View>(R.id.no_data).visibility = View.VISIBLE
            findViewById<TextView>(R.id.titleProductForPoints).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.priceProductForPoints).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.descriptionsProductForPoints).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.imageProductForPoints).visibility =
                View.INVISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.constraintLayoutProductForPoints).visibility =
                View.VISIBLE
            findViewById<View>(R.id.no_data).visibility = View.GONE
            findViewById<TextView>(R.id.titleProductForPoints).visibility = View.VISIBLE
            findViewById<TextView>(R.id.priceProductForPoints).visibility = View.VISIBLE
            findViewById<TextView>(R.id.descriptionsProductForPoints).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageProductForPoints).visibility =
                View.VISIBLE
        }
    }

    override fun userLoaded(userInfo: UserInfo) {

    }

    /**
     * Does nothing when id is 0. Offline, it shows the network error and leaves the current
     * loading state on screen. Online, it reads the access token from sharedPrefs, or an empty
     * string if absent, and the refresh token from Preferences, which must be non-null for the !!
     * assertion.
     */
    fun loadPage() {
        if (ctx.isInternetAvailable()) {
            if (id != 0L) {
                val hawkToken = getSharedPreferences(
                    "sharedPrefs",
                    Context.MODE_PRIVATE
                ).getString("hawkToken", "")!!
                val refreshToken = Preferences(this).refreshToken
                presenter.loadLoyaltyInfo(
                    hawkToken,
                    refreshToken!!
                )
            }
        } else {
            showNetworkError(true)
        }

    }

    /**
     * Every loyalty field used here must be non-null, or the !! assertions throw. The values feed
     * onProductLoaded's status check and progress text, and necessaryStatusId becomes the current
     * status id, replacing the STATUS_ID extra.
     */
    override fun onLoadLoyaltyInfo(userInfo: UserInfo) {
        this.userInfo = userInfo


        statusName = userInfo.loyalty!!.statusName!!
        currentStatusId = userInfo.loyalty!!.statusId!!
        nextStatusName = userInfo.loyalty!!.nextStatusName
        balance = userInfo.loyalty!!.totalBalance!!.toInt()
        pointsForNextStatus = userInfo.loyalty!!.pointsToNextStatus.toInt()
        necessaryStatusId = userInfo.loyalty!!.statusId!!

        // The product is requested only after the loyalty data is stored, which keeps
        // onProductLoaded's reads valid.
        if (id != 0L) {
            val hawkToken = getSharedPreferences(
                "sharedPrefs",
                Context.MODE_PRIVATE
            ).getString("hawkToken", "")!!
            presenter.getProductCatalog(hawkToken, id!!)
        } else {
            onError()


        }

    }

    /**
     * Accepts a token only when the refresh token, access token and expiry are all non-empty;
     * otherwise the screen closes. The access token and expiry are stored under the keys loadPage
     * reads, and the loyalty load restarts with the new pair.
     */
    override fun onRefreshToken(token: Token) {
        if (!token.refreshToken.isNullOrEmpty() &&
            !token.token.isNullOrEmpty() &&
            !token.tokenExpiresIn.isNullOrEmpty()
        ) {
            Preferences(this).setRefreshToken(token.refreshToken)
            getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("hawkToken", token.token).apply()
            getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString(
                "hawkTokenTime", token.tokenExpiresIn).apply()
            presenter.loadLoyaltyInfo(token.token, token.refreshToken)
        } else {
            finish()
        }
    }
}
