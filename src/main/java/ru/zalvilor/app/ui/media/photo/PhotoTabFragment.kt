/*
 * Shows the media tab's photo album list and implements PhotoView for PhotoPresenter. Loaded pages
 * are appended to a vertical adapter, a scroll helper requests further pages until the last one,
 * and swipe-to-refresh restarts paging. Tapping an album opens the gallery and records analytics,
 * including a stored count of opened albums. A category chosen in the dialog goes back to the
 * presenter.
 */
package ru.zalvilor.app.ui.media.photo

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.screen_tab_photo.*
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.ReloadStack
import ru.zalvilor.app.domain.analytics.EventMediaOpenedPhotoCount
import ru.zalvilor.app.domain.analytics.EventPhotoalbumOpened
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.common.PageScrollHelper
import ru.zalvilor.app.ui.gallery.GalleryActivity
import ru.zalvilor.app.ui.media.CategoriesDialog
import ru.zalvilor.app.ui.media.CategoryDialogDelegate
import ru.zalvilor.app.ui.media.MediaVerticalAdapter

class PhotoTabFragment : BaseScreen(), PhotoView,
        CategoriesDialog.CategoryListener,
        CategoryDialogDelegate {

    @InjectPresenter
    lateinit var presenter: PhotoPresenter

    @ProvidePresenter
    fun providePresenter() = PhotoPresenter(requireContext())

    override val layout = R.layout.screen_tab_photo

    /**
     * Opens the tapped album by id, sends events to Analytics and Firebase, then increments the
     * stored open counter and reports its new value.
     */
    private val photoAdapter = MediaVerticalAdapter<PhotoAlbumPreview> {
        GalleryActivity.open(requireContext(), it.id)
        Analytics.sendEvent(EventPhotoalbumOpened(it.title.toString(), "media"))
        firebaseAnalytics.logEvent("photoalbum_opened", setMultipleParams(listOf(
                "content_name" to it.title.orEmpty(),
                "source" to "media"))
        )
        Preferences(requireActivity()).photoOpenedCount = Preferences(requireActivity()).photoOpenedCount + 1
        Analytics.sendEvent(EventMediaOpenedPhotoCount(Preferences(requireActivity()).photoOpenedCount.toString()))
        firebaseAnalytics.logEvent("media_opened_photo", setMultipleParams(listOf(
                "count" to Preferences(requireActivity()).photoOpenedCount.toString())))

    }

    private val pageScrollHelper: PageScrollHelper = PageScrollHelper {
        presenter.loadNextPage()
    }
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private fun setParams(methodName: String, clubName: String): Bundle {
        val maxLength = 60
        if (methodName.length+clubName.length > 60) methodName.plus(clubName).removeRange(maxLength+1, methodName.plus(clubName).length).toString()
        return Bundle().apply {
            putString(methodName, clubName)
        }
    }

    override fun onInitView(view: View) {
        // The click handler uses firebaseAnalytics, so it is set here, before any album can be
        // tapped.
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = photoAdapter
        }
        match_center_swipe_refresh.setOnRefreshListener { presenter.refresh() }
        refreshButton.setOnClickListener { ReloadStack.reloadAll() }
        emptyImage.setImageResource(R.drawable.ic_media_placeholder)
    }

    override fun photoLoaded(albums: List<PhotoAlbumPreview>, isLastPage: Boolean) {
        photoAdapter.addItems(albums)
        showError(false)
        // On the last page the helper is detached so scrolling stops requesting pages; otherwise
        // it is attached again.
        if (isLastPage) {
            pageScrollHelper.detach()
        } else {
            pageScrollHelper.attach(recyclerView)
        }
    }

    override fun inProgress(inProgress: Boolean) {
        match_center_swipe_refresh.isRefreshing = inProgress
    }

    override fun onError() {
        // The error layout appears only when the list is empty, so a failed later page keeps the
        // loaded albums visible.
        if (photoAdapter.itemCount == 0) {
            showError(true)
        }
    }

    override fun onDismiss() {
    }

    /**
     * The presenter puts the all-categories entry first; the list is copied into an ArrayList for
     * the dialog.
     */
    override fun categoryLoaded(categories: List<Category>) {
        CategoriesDialog
                .newInstance(ArrayList(categories), this)
                .show(requireFragmentManager(), null)
    }

    override fun onCategorySelected(category: Category) {
        presenter.selectCategory(category)
    }

    override fun clearList() {
        // Runs when the paginator clears its data, before refreshed pages are added.
        photoAdapter.setItems(emptyList())
    }

    override fun showCategoryDialog() {
        presenter.showCategoryDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached here so the helper's callback stops calling presenter.loadNextPage.
        pageScrollHelper.detach()
    }

    private fun showError(show: Boolean) {
        errorLayout.visible(show)
        placeholderScrollView.visible(show)
    }
    /**
     * Values over 60 characters are cut to their first 60, so a 75-character album title is sent
     * as its first 60 characters. Keys are not shortened.
     */
    private fun setMultipleParams(listOfPair: List<Pair<String, String>>): Bundle {
        val maxLength = 60
        return Bundle().apply {
            listOfPair.forEach {
                val value = if (it.second.length > maxLength) it.second.take(maxLength) else it.second
                putString(it.first, value)
            }
        }
    }
}
