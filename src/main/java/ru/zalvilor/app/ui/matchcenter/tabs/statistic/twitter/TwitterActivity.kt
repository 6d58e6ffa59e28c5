/*
 * Shows a paged list of Twitter messages for the game passed in the launching intent. The activity
 * is the MVP view of TwitterPresenter, which is built from the game's id. The presenter reports
 * back through dataLoaded, inProgress and showError. Both the adapter and PageScrollHelper ask the
 * presenter for the next page, while swipe-to-refresh and the error layout's button call refresh.
 * Tapping a media item opens WebViewActivity with its URL and sets flag, which onBackPressed
 * reads.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventTwitterOpened
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.PageScrollHelper
import ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp.TwitterMvpView
import ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp.TwitterPresenter
import ru.zalvilor.app.ui.webview.WebViewActivity

/**
 * Intent extra key for the Parcelable Game; newInstance writes it, and both providePresenter and
 * onCreate read it back.
 */
const val EXTRA_GAME = "gameId"

class TwitterActivity : MvpAppCompatActivity(), TwitterMvpView {

    companion object {
        /**
         * Starts the activity from the given context with the game stored under EXTRA_GAME, which
         * every later step of the activity depends on.
         */
        fun newInstance(context: Context, game: Game) {
            val intent = Intent(context, TwitterActivity::class.java).apply {
                putExtra(EXTRA_GAME, game)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var game: Game
    /**
     * The adapter's click callback receives a media URL and passes it to WebViewActivity under the
     * "link" extra.
     */
    private val twitterAdapter = object : TwitterAdapter({ click ->
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("link", click)
        startActivity(intent)
        // Makes the next back press call popBackStack, when it has entries, instead of closing the activity.
        flag = true
    }) {
        // Called by the adapter whenever one of the last five positions is bound.
        override fun loadData() = presenter.loadNextPage()
    }

    // Set once a link from the list has been opened
    var flag = false

    @InjectPresenter
    lateinit var presenter: TwitterPresenter

    /**
     * The presenter is built from the game's id alone; an intent without a Game extra makes this
     * throw IllegalArgumentException.
     */
    @ProvidePresenter
    fun providePresenter(): TwitterPresenter {
        val gameId = intent.getParcelableExtra<Game>(EXTRA_GAME)?.id ?:
        throw IllegalArgumentException("Wrong gameId!")
        return TwitterPresenter(gameId, applicationContext)
    }

    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_twitter_list)

        // Fails with a NullPointerException when the extra is absent.
        game = intent.getParcelableExtra(EXTRA_GAME)!!

        Analytics.sendEvent(EventTwitterOpened(game.dateTimeStart.toString()))
        onInit()
    }

    private fun onInit() {
        val toolbar = findViewById<View>(R.id.twitter_toolbar)
                .findViewById<Toolbar>(R.id.base_toolbar)
        toolbar.title = toolbar.resources.getString(R.string.title_statistic_twitter)
        toolbar.navigationIcon = toolbar.resources.getDrawable(R.drawable.ic_back)
        // The navigation arrow calls the superclass directly, so it skips the flag and back stack
        // check in onBackPressed below.
        toolbar.setNavigationOnClickListener { super.onBackPressed() }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_twitter_live).apply {
            scrollToPosition(0)
            setAdapter(twitterAdapter)
        }

        // The list is emptied before refreshing so that pages arriving afterwards are appended to
        // an empty adapter. The swipe spinner is hidden at once, leaving progress to inProgress.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            twitterAdapter.setItems(listOf())
            presenter.refresh()
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        }

        // The safe calls leave the button without a listener if the error layout or button is
        // missing from the layout.
        findViewById<View>(R.id.error_layout)?.findViewById<MaterialButton>(R.id.refreshButton)?.setOnClickListener {
            presenter.refresh()
            showError(false)
        }
    }

    /**
     * Each page is appended to what is already shown. On the last page the scroll helper is
     * detached, so scrolling triggers no further loads; otherwise it is attached to the list
     * again.
     */
    override fun dataLoaded(list: List<StatisticItem.TwitterMessage>, isLastPage: Boolean) {
        myTimberLog(list)
        twitterAdapter.addItems(list.toMutableList())
        if (isLastPage) {
            pageScrollHelper.detach()
        } else {
            findViewById<RecyclerView>(R.id.recycler_view_twitter_live).let {
                pageScrollHelper.attach(it)
            }
        }
    }

    override fun inProgress(show: Boolean) {
        findViewById<ProgressBar>(R.id.progress).visible(show)
    }

    /**
     * The list and the error layout swap visibility, so only one of them is shown at a time.
     */
    override fun showError(show: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visible(!show)
        findViewById<View>(R.id.error_layout).visible(show)
    }

    /**
     * The lambda reads presenter only when it runs, by which time the injected lateinit field is
     * set.
     */
    private val pageScrollHelper = PageScrollHelper { presenter.loadNextPage() }

    override fun onBackPressed() {
        // A link was opened from the list and the back stack has entries, so this press only pops
        // the back stack and clears the flag.
        if (flag && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            flag = false
        } else {
            super.onBackPressed()
        }
    }
}
