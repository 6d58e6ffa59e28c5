/*
 * Shows a game's photo albums, videos and highlight quotes in three horizontal lists on a
 * swipe-to-refresh screen, and logs analytics when the screen opens and on each tap. The presenter
 * is built from this tab's game. It reports back through the MediaView callbacks, which fill the
 * adapters and toggle the placeholders, the error layout and the refresh spinner. onInitView uses
 * the injected presenter to start the quotes request and to wire both refresh actions.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.media

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.android.synthetic.main.screen_media.*
import kotlinx.android.synthetic.main.screen_media.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.ReloadStack
import ru.zalvilor.app.domain.analytics.EventMatchmediaOpened
import ru.zalvilor.app.domain.analytics.EventPhotoalbumOpened
import ru.zalvilor.app.domain.analytics.EventVideoOpened
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.domain.media.Video
import ru.zalvilor.app.domain.quotesxml.Quotes
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.broadcast.BroadcastActivity
import ru.zalvilor.app.ui.gallery.GalleryActivity
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.matchcenter.tabs.BaseTabFragment

class MediaScreenTab : BaseTabFragment(), MediaView {

    @InjectPresenter
    lateinit var presenter: MediaPresenter

    /**
     * Layout resource this tab supplies through the BaseTabFragment contract.
     */
    override val layout = R.layout.screen_media

    /**
     * Called through the presenter binder, so the presenter is created with this tab's game.
     */
    @ProvidePresenter
    fun providePresenter() = MediaPresenter(game)

    override fun onInitView(view: View, game: Game) {
        // The quotes request URL ends with the first ten characters of the game start time's
        // string form. substring throws if that string is shorter than ten characters.
        presenter.getGameQuotes("https://video.khl.ru/team_quotes?freesize=1&amp&id=34&amp&from=" + game.dateTimeStart.toString().substring(0, 10))
        // The same opening event goes to the app's Analytics and to Firebase, both with the
        // gamecenter source.
        Analytics.sendEvent(EventMatchmediaOpened("gamecenter"))
        firebaseAnalytics.logEvent("matchmedia_opened", setMultipleParams(listOf(
                "source" to "gamecenter"
        )))

        // Both placeholders reuse one empty-state layout, so their image and text are filled here.
        // Their visibility is set later by photoLoaded and videoLoaded.
        photoPlaceholder.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_media_placeholder)
        photoPlaceholder.findViewById<TextView>(R.id.emptyTextView).text = getString(R.string.placeholder_text_photo)

        videoPlaceholder.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_media_placeholder)
        videoPlaceholder.findViewById<TextView>(R.id.emptyTextView).text = getString(R.string.placeholder_text_video)

        // This button refreshes the tab's presenter and then asks ReloadStack to reload everything
        // it holds.
        refreshButton.setOnClickListener {
            presenter.refresh()
            ReloadStack.reloadAll()
        }

        // With a fixed size, item changes do not make RecyclerView re-measure itself. Disabling
        // nested scrolling keeps the inner list from passing scroll events to its parents.
        view.photoRecyclerView.layoutManager = LinearLayoutManager(view.photoRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        view.photoRecyclerView.adapter = photoAdapter
        view.photoRecyclerView.setHasFixedSize(true)
        view.photoRecyclerView.isNestedScrollingEnabled = false

        view.videoRecyclerView.layoutManager = LinearLayoutManager(view.videoRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        view.videoRecyclerView.adapter = videoAdapter
        view.videoRecyclerView.setHasFixedSize(true)
        view.videoRecyclerView.isNestedScrollingEnabled = false

        // Pull-to-refresh reloads both this tab and the host screen. The cast requires the tab to
        // be hosted by MatchCenterActivity and throws otherwise.
        match_center_swipe_refresh.setOnRefreshListener {
            presenter.refresh()
            (activity as MatchCenterActivity).refresh()
        }
    }

    /**
     * Created at construction, but the lambda runs only on a tap, when requireContext has a
     * context to return. A tap opens the gallery for the album id and logs the opening to both
     * analytics sinks with the media source.
     */
    private val photoAdapter = MediaAdapter<PhotoAlbumPreview> { album ->
        GalleryActivity.open(requireContext(), album.id)

        Analytics.sendEvent(EventPhotoalbumOpened(album.title.toString(), "media"))
        firebaseAnalytics.logEvent("photoalbum_opened", Bundle().apply {
            putString("content_name", album.title)
            putString("source", "media")
        })
    }

    /**
     * A non-blank video_url is handled first: it is logged to Firebase only and opened through
     * showLink, which is skipped when the fragment has no activity. Otherwise a non-blank iFrame
     * is logged to both sinks and parsed for its src. If both are blank, the tap does nothing.
     */
    private val videoAdapter = MediaAdapter<Video> { video ->
        if (!video.video_url.isNullOrBlank()) {
            firebaseAnalytics.logEvent("media_opened", setMultipleParams(listOf(
                    "source" to "gamecenter",
                    "content_type" to "video",
                    "content_name" to (video.title ?: "")
            )))
            activity?.showLink(video.video_url!!)
        } else if (!video.iFrame.isNullOrBlank()) {
            Analytics.sendEvent(EventVideoOpened(video.title.toString(), "gamecenter"))
            firebaseAnalytics.logEvent("video_opened", Bundle().apply {
                putString("content_name", video.title)
                putString("source", "gamecenter")
            })

            // Cut the quoted src URL out of the iframe markup
            val srcStart = video.iFrame!!.indexOf("src")
            // Both events have already been logged, so they are recorded even when parsing gives
            // up here or below.
            if (srcStart < 0) return@MediaAdapter
            var iFrame = video.iFrame!!.substring(srcStart, video.iFrame!!.length)
            // Trace for src="abc" width: from src the tail is src="abc" width, and cutting through
            // the first quote leaves abc" width. The text before the next quote, abc, becomes the
            // link. With no quote after src, indexOf gives -1, and the +1 keeps the whole tail.
            iFrame = iFrame.substring(iFrame.indexOf("\"") + 1, iFrame.length)
            // Without a closing quote the end of the link is unknown, so the tap is dropped.
            if (iFrame.indexOf("\"") < 0) return@MediaAdapter
            // Links containing youtube go out as an ACTION_VIEW intent; all other links open in
            // BroadcastActivity.
            if (iFrame.contains("youtube")) {
                requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(iFrame.substring(0, iFrame.indexOf("\"")))))
            } else {
                BroadcastActivity.newInstance(requireContext(), iFrame.substring(0, iFrame.indexOf("\"")), "Трансляция")
            }
        }
    }

    /**
     * An empty list shows the photo placeholder. Any successful photo load hides the error layout,
     * even if the video load failed.
     */
    override fun photoLoaded(albumPreviews: List<PhotoAlbumPreview>) {
        photoAdapter.setItems(albumPreviews)
        photoPlaceholder.visible(albumPreviews.isEmpty())
        showErrors(false)
    }

    private fun showErrors(show: Boolean) {
        errorLayout.visible(show)
    }

    /**
     * Same as photoLoaded, but for videos and their placeholder.
     */
    override fun videoLoaded(videos: List<Video>) {
        videoAdapter.setItems(videos)
        videoPlaceholder.visible(videos.isEmpty())
        showErrors(false)
    }

    /**
     * Drives the swipe-refresh spinner, so loads started by the presenter show it as well as pulls
     * by the user.
     */
    override fun progress(inProgress: Boolean) {
        match_center_swipe_refresh.isRefreshing = inProgress
    }

    /**
     * The error layout appears when either list is empty, not only when both are: three albums
     * with no videos still shows it. A later photoLoaded or videoLoaded hides it again.
     */
    override fun error() {
        if (photoAdapter.itemCount == 0 || videoAdapter.itemCount == 0) {
            showErrors(true)
        }
    }

    /**
     * Each call creates a fresh adapter from the statistic package, not this package's generic
     * MediaAdapter, and replaces the previous one. An empty list hides the header view and leaves
     * the list empty.
     */
    override fun loadMedia(list: ArrayList<Quotes>) {
        val adapterMedia = ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter.MediaAdapter()
        media_highlights_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        media_highlights_rv.adapter = adapterMedia
        if (list.isNotEmpty()) {
            textView173.visibility = View.VISIBLE
            adapterMedia.setItems(list)
        } else {
            textView173.visibility = View.GONE
            adapterMedia.setItems(arrayListOf())
        }
    }

}
