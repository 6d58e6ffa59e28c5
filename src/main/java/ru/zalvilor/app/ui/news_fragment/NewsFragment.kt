/*
 * Shows a paged news list and opens a detail screen for a tapped item, all driven by NewsPresenter
 * through the NewsMvpView callbacks. The adapter's loadNews hook and PageScrollHelper both ask the
 * presenter for the next page. newsLoaded appends each page to the adapter and to the local
 * newsList, and attaches the scroll helper until the last page arrives. showDetailedNews copies a
 * 20-item block of newsList into the companion fields before it starts NewsDetailActivity. The
 * arguments choose between the match-center layout and the main-page toolbar handling.
 */
package ru.zalvilor.app.ui.news_fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventNewsItemOpened
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.MenuProvider
import ru.zalvilor.app.ui.common.PageScrollHelper
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.media.CategoriesDialog
import ru.zalvilor.app.ui.media.CategoryDialogDelegate
import ru.zalvilor.app.ui.news_detail.NewsDetailActivity
import ru.zalvilor.app.ui.news_fragment.mvp.NewsMvpView
import ru.zalvilor.app.ui.news_fragment.mvp.NewsPresenter

class NewsFragment : MvpAppCompatFragment(), NewsMvpView, MenuProvider,
    CategoryDialogDelegate, CategoriesDialog.CategoryListener {

    @InjectPresenter
    lateinit var presenter: NewsPresenter
    /**
     * The click handler passes the item and its adapter position to the presenter and logs an open
     * event. The loadNews override lets the adapter request the next page.
     */
    private val newsAdapter = object : NewsAdapter({ news, i ->
        presenter.detailedNewsClicked(news.id, i)
        Analytics.sendEvent(EventNewsItemOpened())
    }, 1) {
        override fun loadNews() {
            presenter.loadNextPage()
        }
    }

    /**
     * Scroll-triggered paging, active only while newsLoaded has attached it to the recycler.
     */
    private val pageScrollHelper = PageScrollHelper {
        presenter.loadNextPage()
    }

    /**
     * Holds the same rows as the adapter, so showDetailedNews can slice it by position. clearList
     * and onCategorySelected empty it.
     */
    private val newsList = ArrayList<News>()

    /**
     * Builds the presenter through the binder. gameId is null without arguments, and Bundle.getInt
     * gives 0 when arguments came from the whereFrom variant.
     */
    @ProvidePresenter
    fun providePresenter(): NewsPresenter {
        val gameId = arguments?.getInt(ARG_GAME_ID)
        return NewsPresenter(gameId, requireContext())
    }

    /**
     * Companion fields outlive any one fragment. showDetailedNews refills news and pos right
     * before it starts NewsDetailActivity.
     */
    companion object {
        var news = ArrayList<News>()

        private const val ARG_GAME_ID = "arg_game_id"
        private const val IS_MATCH_CENTER = "is_match_center"
        var pos = -1

        private const val MATCH_CENTER_CALLBACK = "callback"

        /**
         * The last toolbar item clicked, set in onMenuClickListener.
         */
        var menu: MenuItem? = null

        @JvmStatic
        fun newInstance(gameId: Int, isMatchCenter: Boolean) = NewsFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_GAME_ID, gameId)
                putBoolean(IS_MATCH_CENTER, isMatchCenter)
            }
        }
        @JvmStatic
        fun newInstance(whereFrom: String) = NewsFragment().apply {
            arguments = Bundle().apply {
                putString("whereFrom", whereFrom)
            }
        }
        /**
         * Set from the arguments in onInitView. The swipe-refresh handler reads it.
         */
        var isMatchCenter: Boolean? = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing key or missing arguments count as false, so the host is cast to MainActivity
        // and its inflater is used. Match-center hosts use the plain inflater.
        val isMatchCenter = arguments?.getBoolean(IS_MATCH_CENTER) == true
        return if (!isMatchCenter){
            (activity as MainActivity).getLocalInflater(inflater).inflate(R.layout.fragment_news, container, false)
        }else{
            inflater.inflate(R.layout.fragment_news, container, false)
        }
    }

    /**
     * onInitView runs first, then the toolbar setup. Both read arguments, which every newInstance
     * variant sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
        setHasOptionsMenu(true)
        initTollbar()
    }

    override fun onStop() {
        super.onStop()
    }
    /**
     * Restores the activity's custom toolbar that onResume and onInitView hid. It only acts when
     * whereFrom is "fromMainPage".
     */
    override fun onDestroy() {
        super.onDestroy()
        showMainCustomToolbar(true)
    }

    override fun onResume() {
        super.onResume()
        showMainCustomToolbar(false)
    }

    private fun initTollbar() {
        val newsFragmentToolbar = requireView().findViewById<View>(R.id.news_fragment_toolbar)
        // Inside the match center the fragment's own toolbar is hidden. Otherwise it gets a title,
        // a back arrow that pops the back stack, and the media menu.
        if (requireArguments().getBoolean(IS_MATCH_CENTER)) {
            newsFragmentToolbar.visible(false)
        } else {
            newsFragmentToolbar.visible(true)
            val commonCustomToolbar = newsFragmentToolbar.findViewById<Toolbar>(R.id.common_custom_toolbar)
            commonCustomToolbar.findViewById<TextView>(R.id.common_custom_toolbar_text).setText(resources.getString(R.string.title_navigation_news))
            commonCustomToolbar.setNavigationIcon(R.drawable.ic_arrow_left)
            commonCustomToolbar.setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
            commonCustomToolbar.inflateMenu(provideMenu())
            commonCustomToolbar.setOnMenuItemClickListener(provideMenuListener())
        }
    }

    /**
     * Every item is consumed by returning true. Only action_settings opens the category dialog.
     */
    private val onMenuClickListener = Toolbar.OnMenuItemClickListener {
        menu = it
        when (it.itemId) {
            R.id.action_settings -> {
                showCategoriesDialog(this@NewsFragment)
            }
        }
        true
    }

    private fun onInitView() {
        showMainCustomToolbar(false)

        isMatchCenter = arguments?.getBoolean(IS_MATCH_CENTER)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.scrollToPosition(0)
        recyclerView.adapter = newsAdapter

        (requireActivity() as? MainActivity)?.toolbar?.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val matchCenterSwipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh)
        // Refresh order: the match-center activity refreshes first, then the presenter is reset
        // and reloads. The indicator is cleared at once rather than when loading ends.
        matchCenterSwipeRefresh.setOnRefreshListener {
            if (isMatchCenter == true) {
                (activity as MatchCenterActivity).refresh()
            }
            presenter.refresh()
            presenter.loadData()
            recyclerView.invalidate()
            matchCenterSwipeRefresh.isRefreshing = false
        }

        // The lookups are null-checked, so a layout without the no_internet view or its button
        // attaches no retry handler.
        requireView().findViewById<View>(R.id.no_internet)?.findViewById<MaterialButton>(R.id.refreshButton)
            ?.apply {
                setOnClickListener {
                    presenter.loadData()
                }
            }
        // While NewsDetailActivity.fromDeepLinks is set, the detail screen opens as soon as the
        // list is set up.
        if (NewsDetailActivity.fromDeepLinks) {
            val intent = Intent(context, NewsDetailActivity::class.java)
            requireContext().startActivity(intent)
        }
    }

    /**
     * Goes through the delegate interface, which this fragment implements, so the call reaches
     * showCategoryDialog below. It returns null for a fragment that is not a delegate.
     */
    private fun showCategoriesDialog(fragment: Fragment): Unit? {
        return (fragment as? CategoryDialogDelegate)?.showCategoryDialog()
    }

    /**
     * Copies the list into a new ArrayList and shows it in the bottom dialog style. Selections
     * come back through onCategorySelected.
     */
    override fun categoryLoaded(categories: List<Category>) {
        val fragment = CategoriesDialog.newInstance(ArrayList(categories), this)
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogTheme)
        fragment.show(requireFragmentManager(), null)
    }

    /**
     * Empties the local mirror before the presenter reloads, so old positions don't point at stale
     * rows.
     */
    override fun onCategorySelected(category: Category) {
        newsList.clear()
        presenter.selectCategory(category)
        newsAdapter.selectCategory(category)
    }
    private fun showMainCustomToolbar(isShow: Boolean){
        try {
        // For the game-id variant getString returns null, and the comparison is false. Exceptions
        // from missing arguments or a non-MainActivity host are ignored.
        if (requireArguments().getString("whereFrom").equals("fromMainPage")) {
            val activity = activity as MainActivity
            activity.showCustomToolbar(isShow)
        }
        }catch (e: Exception){

        }
    }

    override fun onDismiss() {
    }

    override fun showCategoryDialog() {
        presenter.showCategoryDialog()
    }

    override fun newsLoaded(news: List<News>, isLastPage: Boolean) {
        // An empty page leaves the list as it is; the no-data view shows only when the list is empty.
        if (news.isEmpty()) {
            showNoData(newsList.isEmpty())
        } else {
            this.newsAdapter.addNews(news)
            // The same rows as the adapter's, so a position maps to the item shown there.
            this.newsList.addAll(news.toMutableSet())
        }

        // The last page detaches paging. Otherwise the helper is attached to the recycler again on
        // every page.
        if (isLastPage) pageScrollHelper.detach() else pageScrollHelper.attach(requireView().findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun clearList() {
        newsAdapter.setNews(emptyList())
        newsList.clear()
    }

    override fun showDetailedNews(newsId: Int, position: Int) {
        news.clear()
        // Example: position 45 gives pos 5 and copies items 40..59. Position 7 gives pos 7 and
        // copies 0..19. Indexes past the list end are skipped by the catch, so position 45 in a
        // 50-item list copies 10 items.
        pos = position % 20

        // The detail screen gets the page of 20 items that holds the clicked one
        if (position >= 20) {
            for (i in (position / 20) * 20..((position / 20) * 20) + 19) {
                try {
                    news.add(newsList[i])
                } catch (e: Exception) {}
            }
        } else {
            for (i in 0..19) {
                try {
                    news.add(newsList[i])
                } catch (e: Exception) {}
            }
        }

        val intent = Intent(context, NewsDetailActivity::class.java)
        // Marks the list as the source of this launch before starting the activity.
        NewsDetailActivity.fromNewsList = true
        requireContext().startActivity(intent)
    }

    /**
     * Toggles the no_internet view that holds the retry button.
     */
    override fun showNetworkError(show: Boolean) {
        if (!show) {
            requireView().findViewById<View>(R.id.no_internet).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.no_internet).visibility = View.VISIBLE
        }
    }

    override fun showNoData(show: Boolean) {
        if (!show) {
            requireView().findViewById<View>(R.id.no_data).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.no_data).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the progress bar and the list container in turn, never both at once.
     */
    override fun newsLoading(show: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.news_container)
            .visible(!show)
        requireView().findViewById<ProgressBar>(R.id.progress)
            .visible(show)
    }

    /**
     * Inflated into the fragment's own toolbar in initTollbar.
     */
    override fun provideMenu(): Int = R.menu.menu_media

    override fun provideMenuListener(): Toolbar.OnMenuItemClickListener =
        onMenuClickListener
}
