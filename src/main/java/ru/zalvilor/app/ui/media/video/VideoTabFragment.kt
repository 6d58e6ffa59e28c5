/*
 * Shows the video tab as a paged vertical list and handles taps by logging analytics and opening
 * the video. The presenter drives the fragment through the VideoView callbacks. videoLoaded
 * appends a page and attaches or detaches the scroll helper, whose scroll action asks the
 * presenter for the next page. clearList, inProgress and onError reset the list, toggle the swipe
 * spinner and show the error placeholder. A tap either pulls a player link out of an embedded
 * iframe and starts PlayerActivity, or passes a direct video_url to showLink; a category picked in
 * the dialog is passed to the presenter through onCategorySelected.
 */
package ru.zalvilor.app.ui.media.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.screen_tab_video.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.ReloadStack
import ru.zalvilor.app.domain.analytics.EventMediaOpenedN
import ru.zalvilor.app.domain.analytics.EventVideoOpened
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.Video
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.common.PageScrollHelper
import ru.zalvilor.app.ui.media.CategoriesDialog
import ru.zalvilor.app.ui.media.CategoryDialogDelegate
import ru.zalvilor.app.ui.media.MediaVerticalAdapter
import ru.zalvilor.app.ui.player.PlayerActivity

class VideoTabFragment : BaseScreen(), VideoView, CategoriesDialog.CategoryListener,
    CategoryDialogDelegate {
    /**
     * Assigned in onInitView. The adapter's tap handler uses it, so a tap can only be handled once
     * the view has been initialised.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    @InjectPresenter lateinit var presenter: VideoPresenter

    override val layout: Int = R.layout.screen_tab_video

    /**
     * Calls presenter.loadNextPage when the list scrolls. videoLoaded attaches the helper while
     * more pages remain and detaches it after the last page.
     */
    private val pageScrollHelper = PageScrollHelper(scrollAction = { presenter.loadNextPage() })

    /**
     * Tap handler for a list item. Each tap sends the video-opened events and bumps the stored
     * open counter, and then the item's fields decide how it is played. An item with neither
     * video_url nor iFrame gets only those first events.
     */
    private val photoAdapter = MediaVerticalAdapter<Video> {
        Analytics.sendEvent(EventVideoOpened(videoTitle = it.title.toString(),
            source = "video_tab",
        ))

        firebaseAnalytics.logEvent("video_opened",setMultipleParams(listOf(
            "content_name" to it.title.toString(),
            "source" to "video_tab"
        )))

       // The counter is increased first and then read back by the next event, so the count that is
       // sent already includes this tap.
       Preferences(requireActivity()).videoOpenedCount=Preferences(requireActivity()).videoOpenedCount+1

        firebaseAnalytics.logEvent("media_opened",setMultipleParams(listOf(
            "content_type " to "video",
            "count" to Preferences(requireActivity()).videoOpenedCount.toString()
        )))


        // Iframe path, taken only when there is no direct URL. Example: for an iFrame holding
        // src="v/abc" width="5", the text from src is cut after its first quote to give v/abc"
        // width="5", and then cut at the next quote to give v/abc, which becomes the url extra.
        if (it.video_url.isNullOrBlank() && !it.iFrame.isNullOrBlank()){

            // Take the value of the iframe's src attribute
            val srcStart = it.iFrame!!.indexOf("src")
            // With no src attribute, nothing is opened and no media_opened event is logged.
            if (srcStart < 0) return@MediaVerticalAdapter
            var  myLink : String= it.iFrame!!.substring(srcStart, it.iFrame.length)
            // If no quote follows src, indexOf returns -1 and the +1 keeps the whole string, which
            // the next check then rejects.
            myLink=myLink.substring(myLink.indexOf("\"")+1, myLink.length)
            if (myLink.indexOf("\"") < 0) return@MediaVerticalAdapter
            // Both branches cut the link at the next quote and start PlayerActivity with it under
            // the "url" extra.
            if ( myLink.contains("youtube") ){
                myLink=myLink.substring(0, myLink.indexOf("\"") )
                val intent = Intent(requireContext(), PlayerActivity::class.java)
                intent.putExtra("url", myLink)
                startActivity(intent)
            }else{
                myLink=myLink.substring(0, myLink.indexOf("\""))
                val intent = Intent(requireContext(), PlayerActivity::class.java)
                intent.putExtra("url", myLink)
                startActivity(intent)
            }

            // Sent only after a link was extracted and the player was started, because every
            // failed parse returns earlier.
            Analytics.sendEvent(
                EventMediaOpenedN(
                    source = "menu",
                    contentType = "video",
                    content_name = it.title.orEmpty()
                )
            )

            firebaseAnalytics.logEvent("media_opened",setMultipleParams(listOf(
                "source" to "menu",
                "content_type" to "video",
                "content_name" to it.title.orEmpty()
            )))

            return@MediaVerticalAdapter

        }

        // Direct URL path: the link goes to showLink on the host activity. If activity is null,
        // nothing opens, but the events are still sent.
        if (!it.video_url.isNullOrBlank()){
            Analytics.sendEvent(
                EventMediaOpenedN(
                    source = "menu",
                    contentType = "video",
                    content_name = it.title.orEmpty()
                )
            )

            firebaseAnalytics.logEvent("media_opened",setMultipleParams(listOf(
                "source" to "menu",
                "content_type" to "video",
                "content_name" to it.title.orEmpty()
            )))

            activity?.let { a -> a.showLink(it.video_url!!) }
        }


    }
    private fun setParams(key: String, params: String): Bundle {
        var bundle= Bundle()
        if (key.length+params.length > 60){

            val pp= (key+params).removeRange(61, (key+params).length)
            pp.toString()

        }
        bundle.putString(key, params)
        return bundle

    }
    /**
     * Builds a string Bundle for logEvent and trims each value so that key plus value is at most
     * 60 characters. Example: the key content_name (12 characters) with a 70-character title gives
     * 82 > 60, so the value is cut to 48; a key of 60 or more characters leaves an empty value.
     */
    private fun setMultipleParams(params: List<kotlin.Pair<String, String>>): Bundle {
        var bundle= Bundle()
        for (param in params){
            var value = param.second
            if (param.first.length+param.second.length > 60){

                value = param.second.take((60 - param.first.length).coerceAtLeast(0))

            }

            bundle.putString(param.first,  value)

        }
        return bundle

    }

    /**
     * Called through the presenter binder whenever Moxy needs a new VideoPresenter for this
     * fragment.
     */
    @ProvidePresenter
    fun providePresenter() = VideoPresenter(requireContext())

    /**
     * Runs on the fragment's root view. It sets up analytics, the list and the refresh controls,
     * and attaches the adapter here, which is what makes taps possible.
     */
    override fun onInitView(view: View) = this.view!!.run {
        firebaseAnalytics= FirebaseAnalytics.getInstance(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = photoAdapter
        match_center_swipe_refresh.setOnRefreshListener { presenter.refresh() }

        // The refresh button goes through ReloadStack.reloadAll rather than this fragment's
        // presenter.
        refreshButton.setOnClickListener { ReloadStack.reloadAll() }
        emptyImage.setImageResource(R.drawable.ic_media_placeholder)
    }

    override fun videoLoaded(videos: List<Video>, isLastPage: Boolean) {
        // Each page is appended to the items already shown; clearList resets them.
        photoAdapter.addItems(videos)
        // A successful load hides any error placeholder that onError showed.
        showError(false)

        // After the last page the helper is detached, so scrolling no longer asks for more.
        if (isLastPage) {
            pageScrollHelper.detach()
        } else {
            pageScrollHelper.attach(view!!.recyclerView)
        }
    }

    override fun categoryLoaded(categories: List<Category>) {
        // Opens the category dialog with this fragment as its listener, so the user's choice comes
        // back through onCategorySelected.
        val dialog = CategoriesDialog.newInstance(ArrayList(categories), this)
        dialog.show(requireFragmentManager(), null)
    }

    override fun clearList() {
        photoAdapter.setItems(emptyList())
    }

    override fun onDismiss() {}

    override fun onCategorySelected(category: Category) {
        presenter.selectCategory(category)
    }

    override fun inProgress(inProgress: Boolean) {
        view!!.match_center_swipe_refresh.isRefreshing = inProgress
    }

    /**
     * The error placeholder appears only when the list is empty, so a failed later page leaves the
     * loaded videos on screen.
     */
    override fun onError() {
        if (photoAdapter.itemCount == 0) {
            showError(true)
        }
    }

    /**
     * Fulfils CategoryDialogDelegate by asking the presenter; the dialog itself opens in
     * categoryLoaded.
     */
    override fun showCategoryDialog() {
        presenter.showCategoryDialog()
    }

    /**
     * Uses view!!, so it must only be called while the fragment has a view.
     */
    private fun showError(show: Boolean) {
        view!!.errorLayout.visible(show)
        view!!.placeholderScrollView.visible(show)
    }
}
