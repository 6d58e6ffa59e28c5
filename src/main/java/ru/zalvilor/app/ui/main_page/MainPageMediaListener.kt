/*
 * Handles a tap on a main-page media item by picking a screen from its video fields. A null video
 * URL opens the photo gallery, a blank one plays a link taken from the iframe code, and any other
 * URL opens the videos screen. After opening, it sends a photo or video event, tagged with the
 * title and source "main", to both the app's Analytics and Firebase.
 */
package ru.zalvilor.app.ui.main_page

import android.content.Intent

import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMainScreenPhotoAlbumOpened
import ru.zalvilor.app.domain.analytics.EventMainScreenVideoOpened
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.ui.gallery.GalleryActivity
import ru.zalvilor.app.ui.matchcenter.VideosActivity
import ru.zalvilor.app.ui.player.PlayerActivity

internal class MainPageMediaListener(
    private val fragment: MainPageFragment
) : (Media) -> Unit {

    override fun invoke(media: Media) {
        val videoUrl = media.video_url
        if (videoUrl == null) {
            val context = fragment.requireContext()
            GalleryActivity.open(context, media.id)
            Analytics.sendEvent(EventMainScreenPhotoAlbumOpened(media.title, "main"))
            // Firebase gets the same photo event, with its parameters built by the fragment's
            // helper.
            fragment.firebaseAnalytics.logEvent(
                "media_opened",
                fragment.setMultipleParams(
                    listOf(
                        "source" to "main",
                        "content_type" to "photo",
                        "content_name" to media.title
                    )
                )
            )
        } else {
            // The URL is known to be non-null here, so this branch means an empty or
            // whitespace-only URL.
            if (videoUrl.isNullOrBlank()) {
                // iframe_code must contain "src" followed by a quoted value, or nothing is opened.
                // For src="X"> the value is X.
                val srcIndex = media.iframe_code.indexOf("src")
                if (srcIndex < 0) return
                val fromSrc = media.iframe_code.substring(srcIndex)
                // If no quote follows "src", indexOf gives -1 and link becomes all of fromSrc,
                // which has no quote, so the check below returns.
                val link = fromSrc.substring(fromSrc.indexOf("\"") + 1)
                // Returning here also skips the video analytics at the end.
                if (!link.contains("\"")) return
                // Both branches cut the text before the closing quote and send it as the "url"
                // extra to PlayerActivity.
                if (link.contains("youtube")) {
                    val videoid = link.substring(0, link.indexOf("\""))
                    val intent = Intent(
                        fragment.requireContext(),
                        PlayerActivity::class.java
                    )
                    intent.putExtra("url", videoid)
                    fragment.startActivity(intent)

                } else {
                    val videoid = link.substring(0, link.indexOf("\""))
                    val intent = Intent(
                        fragment.requireContext(),
                        PlayerActivity::class.java
                    )
                    intent.putExtra("url", videoid)
                    fragment.startActivity(intent)
                }
            } else {
                val context = fragment.requireContext()
                // Any non-blank URL is handed to VideosActivity as it is.
                VideosActivity.open(context, media.video_url)
            }
            Analytics.sendEvent(EventMainScreenVideoOpened(media.title, "main"))
            fragment.firebaseAnalytics.logEvent(
                "media_opened",
                fragment.setMultipleParams(
                    listOf(
                        "source" to "main",
                        "content_type" to "video",
                        "content_name" to media.title
                    )
                )
            )
        }
    }
}
