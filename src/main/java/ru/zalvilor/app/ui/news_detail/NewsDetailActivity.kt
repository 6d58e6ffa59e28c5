/*
 * Shows news articles in a RecyclerView that snaps one item at a time, reached by one of three
 * routes chosen through companion flags. With fromDeepLinks, a Paginator fetches the single
 * article for deepLinkNewsId and fills the adapter when it arrives. With fromNewsList, the list
 * and position come from NewsFragment's shared fields. Otherwise they come from the intent extras
 * written by newInstance. Each route builds the adapter and then calls onInitView, which bumps and
 * reports the opened-news counter, sets up the toolbar with its share action, attaches the adapter
 * and scrolls to the position.
 */
package ru.zalvilor.app.ui.news_detail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_news_detail.*
import kotlinx.android.synthetic.main.activity_news_detail.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.gateway.NewsGateway
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventNewsOpenedCount
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.news_fragment.NewsFragment
import timber.log.Timber

class NewsDetailActivity : AppCompatActivity() {

    var url: String = ""
    private var newsDetailAdapter: NewsDetailAdapter? = null
    private var listPosition: Int? = -1
    private lateinit var newsList: List<News>
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(if (Preferences(this).isDarkTheme) R.style.AppThemeMyDark else R.style.AppThemeMy)
        setContentView(R.layout.activity_news_detail)

        // The adapter starts empty here and loadPage fills it asynchronously; the flag is then
        // flipped so the next launch takes one of the other routes.
        if (fromDeepLinks){
            newsDetailAdapter =
                NewsDetailAdapter(window, news_fullscreen_layout, news_detail_toolbar)
            paginatorNews.loadPage()
            onInitView()
            fromDeepLinks = !fromDeepLinks
        }else{
            if (!fromNewsList) {
                // A missing extra leaves the position at -1 and the list empty.
                listPosition = intent?.getIntExtra(EXTRA_NEWS_POSITION, -1)
                newsList = intent?.getParcelableArrayListExtra<News>(EXTRA_NEWS_LIST)?.toMutableList() ?: mutableListOf()
            }else{
                // These fields are read directly, so NewsFragment must have set them before this
                // activity starts.
                listPosition = NewsFragment.pos
                newsList = NewsFragment.news
            }

            newsDetailAdapter = NewsDetailAdapter(window, news_fullscreen_layout, news_detail_toolbar)
            newsDetailAdapter!!.setItems(newsList)
            onInitView()
        }


    }
    private fun onInitView(){
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        // The counter is read, incremented and written back, and the two reports below reread the
        // new value.
        Preferences(this).newsOpenedCount = Preferences(this).newsOpenedCount + 1
        Analytics.sendEvent(EventNewsOpenedCount(Preferences(this).newsOpenedCount.toString()))
        firebaseAnalytics.logEvent("news_opened", setParams("news_opened",Preferences(this).newsOpenedCount.toString()))
        initToolbar()



        news_recycler_view.adapter = newsDetailAdapter
        news_recycler_view.scrollToPosition(listPosition!!)

        // Snapping leaves one article in view, so the share action can treat the first visible
        // item as the shown article.
        pageSnapHelper.attachToRecyclerView(news_recycler_view)
    }
    private fun setParams(name: String, value: String): Bundle = Analytics.setParams(name, value)

    companion object {
        const val EXTRA_NEWS_LIST = "news_list"
        const val EXTRA_NEWS_POSITION = "list_position"
        // These flags are process-wide and outlive any single activity, so each launch route must
        // set them before starting the activity.
        var fromNewsList = false
        var fromDeepLinks = false
        var newss: News? = null
        // Read by the paginator's request when the deep-link route is taken.
        var deepLinkNewsId = ""

        fun newInstance(newsList: ArrayList<News>, position: Int, context: Context) {
            context.startActivity(
                Intent(context, NewsDetailActivity::class.java).apply {
                    this.putExtra(EXTRA_NEWS_LIST, newsList)
                    this.putExtra(EXTRA_NEWS_POSITION, position)
                }.also {
                    // The also block runs before startActivity is called, so the flag is cleared
                    // before the new activity reads it.
                    fromNewsList = false
                }
            )
            Log.i("tag", "NewInstNew ")
        }
    }
    /**
     * The request ignores its page arguments and always fetches the one article for deepLinkNewsId
     * as a one-item list. A failure in the first handler logs and closes the activity, and the
     * result handler shows only the first item. Property initializers run at construction, so this
     * exists before onCreate uses it.
     */
    private val paginatorNews = Paginator<News>(
        1,
        { pageSize, pageNumber ->
            NewsGateway.getDetailedNews(deepLinkNewsId)
                .map { listOf(it) }
        },
        {
            Timber.e(it)
            finish()
        },
        { page, throwable ->
            Timber.e(throwable)
        },
        ::showProgressBar,
        { page, value -> },
        { page, result, isEmpty ->
            newsDetailAdapter!!.setItems(listOf(result[0]))
        },
        {}
    )

    private fun showProgressBar(value: Boolean) {
        if (value)
            // INVISIBLE keeps the bar's layout space, so content does not shift when it toggles.
            newsDetailProgressBar.visibility = View.VISIBLE
        else
            newsDetailProgressBar.visibility = View.INVISIBLE
    }

    private val pageSnapHelper = PagerSnapHelper()

    private fun initToolbar() {
        news_detail_toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener {
                super.onBackPressed()
            }
            news_detail_text_toolbar.text = resources.getString(R.string.title_toolbar_news)
        }
        // Inflating only when the menu is empty keeps repeated setup from adding the share item
        // twice.
        if (news_detail_toolbar.menu.size() == 0) {
            news_detail_toolbar.inflateMenu(R.menu.menu_news)
            news_detail_toolbar.setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    R.id.action_news -> {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        // If nothing is visible the index is -1, getOrNull returns null, and the
                        // click is consumed without sharing.
                        val news = newsDetailAdapter?.list?.distinct()?.getOrNull((news_recycler_view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                            ?: return@setOnMenuItemClickListener true
                        // The shared text is a web link built from the article id.
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "https://www.team.example/news/${news.id}"
                        )
                        // When no app can handle the share chooser, a short toast is shown instead
                        // of crashing.
                        try {
                            startActivity(Intent.createChooser(intent, "Поделиться ссылкой"))
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(applicationContext, "Ошибка", Toast.LENGTH_SHORT)
                                .show()
                        }
                        true
                    }
                    else -> true
                }
            }
        }
    }


}
