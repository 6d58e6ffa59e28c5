/*
 * Shows a photo album as a grid with a full-width header, and opens a full-screen viewer when a
 * photo is tapped. Callers start the screen through open, which puts the album id in the intent,
 * and providePresenter reads it back to build the presenter. The presenter drives the screen
 * through progress, albumLoaded and error. Swipe-to-refresh and the retry button both call
 * presenter.refresh.
 */
package ru.zalvilor.app.ui.gallery

import android.content.Context
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.redmadrobot.gallery.entity.Media
import com.redmadrobot.gallery.entity.MediaType
import com.redmadrobot.gallery.ui.GalleryFragment
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventPhotoAlbumPhotoOpened
import ru.zalvilor.app.domain.media.PhotoAlbum
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible

class GalleryActivity : MvpAppCompatActivity(), GalleryView {

    companion object {
        private const val EXTRA_ALBUM_ID = "album_id"
        private const val EXTRA_MEDIA_ID = "media_id"
        private const val GALLERY_FRAGMENT_TAG = "gallery_fragment_tag"

        private const val PORTRAIT_SPAN_COUNT = 4
        private const val LANDSCAPE_SPAN_COUNT = 5

        /**
         * The id is stored as an Int extra, and providePresenter throws if the activity starts
         * without it.
         */
        fun open(context: Context, albumPreviewId: Int) {
            Intent(context, GalleryActivity::class.java).apply {
                putExtra(EXTRA_ALBUM_ID, albumPreviewId)
                context.startActivity(this)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: GalleryPresenter

    /**
     * An Int extra comes back boxed as Serializable, so the safe cast yields the id. A missing
     * extra becomes IllegalArgumentException.
     */
    @ProvidePresenter
    fun providePresenter(): GalleryPresenter =
            (intent.getSerializableExtra(
                    EXTRA_ALBUM_ID
            ) as? Int ?: throw IllegalArgumentException("AlbumId not found. Use [GalleryActivity.open()] method!")).run {
                GalleryPresenter(this)
            }

    /**
     * Runs on a photo tap with the album's photos and the tapped index. Each photo url fills both
     * the first and third Media arguments, and the index picks the starting page.
     */
    private val galleryAdapter = GalleryAdapter { photos, selectedIndex ->
        Analytics.sendEvent(EventPhotoAlbumPhotoOpened("photo_opened"))
        FirebaseAnalytics.getInstance(this).logEvent("photo_opened", Bundle())

        val urls = photos.mapTo(ArrayList()) { Media(it.url, MediaType.IMAGE, it.url) }
        GalleryFragment.create(urls, selectedIndex).show(supportFragmentManager, GALLERY_FRAGMENT_TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // spanCount is read once here, giving 4 columns in portrait and 5 in landscape. The
            // lookup gives position 0 all of them, for example 4 in portrait, while each photo
            // takes 1.
            layoutManager = GridLayoutManager(this@GalleryActivity, spanCount, GridLayoutManager.VERTICAL, false).also {
                // The header spans the whole row
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = if (position == 0) spanCount else 1
                }
            }
            adapter = galleryAdapter
            setHasFixedSize(true)
        }
        findViewById<Toolbar>(R.id.base_toolbar).apply {
            setNavigationIcon(R.drawable.ic_back)
            setTitle(R.string.photoalbum)
            setNavigationOnClickListener { super.onBackPressed() }
        }
        findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).setOnRefreshListener { presenter.refresh() }
        findViewById<MaterialButton>(R.id.refreshButton).setOnClickListener { presenter.refresh() }
    }

    override fun progress(show: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).isRefreshing = show
    }

    /**
     * A successful load always hides the error layout. The empty-state layout shows only when the
     * album has no photos.
     */
    override fun albumLoaded(album: PhotoAlbum) {
        galleryAdapter.setData(album)
        showError(false)
        findViewById<LinearLayout>(R.id.no_data_).visible(album.photos.isEmpty())
    }

    override fun error() {
        toast(getString(R.string.screen_gallery_error_with_loading))
        // itemCount is 0 only before any album is set, because an empty album still has its header
        // row. After any earlier load, a failure only toasts and keeps the old content.
        if (galleryAdapter.itemCount == 0) showError(true)
    }

    private fun showError(show :Boolean){
        findViewById<LinearLayout>(R.id.errorLayout).visible(show)
    }

    private val spanCount get() = if (resources.configuration.orientation == ORIENTATION_PORTRAIT) PORTRAIT_SPAN_COUNT else LANDSCAPE_SPAN_COUNT
}
