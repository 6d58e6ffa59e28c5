/*
 * Shows video content in a web view fragment under a toolbar. The companion launchers put either a
 * link or raw data into the intent. onCreate then picks one of two fragment builders: any data
 * extra wins, and otherwise a link is used, with a fallback to the default.
 */
package ru.zalvilor.app.ui.matchcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_videos.*
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.webview.WebViewFragment

class VideosActivity : AppCompatActivity() {

    companion object {

        private const val DEFAULT_VIDEO_LINK = "https://video.khl.ru/"
        private const val EXTRA_VIDEO_LINK = "extra_video_link"
        private const val EXTRA_VIDEO_DATA = "extra_video_data"

        fun open(context: Context, videoLink: String? = null) {
            context.startActivity(Intent(context, VideosActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_LINK, videoLink)
                // NEW_TASK lets this launcher start the activity from a context that is not an
                // activity; openData does not add the flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        fun openData(context: Context, data: String) {
            context.startActivity(Intent(context, VideosActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_DATA, data)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)

        setSupportActionBar(base_toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.video)
        }

        // The default comes back when the key is missing or holds null, as with open(context)
        // called without a link. The elvis operator covers an intent with no extras at all.
        val videoLink = intent.extras?.getString(EXTRA_VIDEO_LINK,
            DEFAULT_VIDEO_LINK) ?: DEFAULT_VIDEO_LINK
        val videoData: String? = intent.extras?.getString(EXTRA_VIDEO_DATA)
        val videoFragment = if (videoData == null)
            // A URL instance receives a three-argument callback that does nothing here.
            WebViewFragment.newUrlInstance(videoLink) { _, _, _ -> }
        else
            WebViewFragment.newCodeInstance(videoData)
        // replace leaves only this fragment in the container. The transaction goes on no back
        // stack, so back closes the activity. The commit goes through even if state was already
        // saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.webFragmentContainer, videoFragment)
            .commitAllowingStateLoss()

        base_toolbar.setNavigationOnClickListener {
            // The toolbar's up arrow behaves like the back button.
            super.onBackPressed()
        }

        // The arena live stream gets the arena title instead of the video title
        if (videoLink == "https://stream.example:8080/1271/hls/live.m3u8")
            base_toolbar.title = resources.getString(R.string.title_navigation_arena)
    }
}
