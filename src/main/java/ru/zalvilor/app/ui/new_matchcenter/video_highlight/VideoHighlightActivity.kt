/*
 * Shows a video highlight by pulling the src URL out of an embed snippet passed as an intent extra
 * and loading it in a WebView, or showing a no-internet panel instead. onCreate applies the saved
 * theme, extracts the link once, then onInitView configures the WebView, picks which view is
 * visible from the current connectivity, and wires the panel's refresh button to retry the same
 * load.
 */
package ru.zalvilor.app.ui.new_matchcenter.video_highlight

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.activity_video_highlight.*
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.extensions.toast

const val LINK_VIDEO = "link_video"

class VideoHighlightActivity : AppCompatActivity() {

    private var link: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen before super.onCreate and setContentView so the inflated views pick
        // it up.
        setTheme(if (Preferences(this).isDarkTheme) R.style.AppThemeMyDark else R.style.AppThemeMy)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_highlight)

        // An absent extra, or one with no src attribute, gives an empty string rather than null.
        link = getUrl(intent.getStringExtra(LINK_VIDEO))

        onInitView()
    }

    private fun onInitView() {
        try {
            web_view_video_highlight.webViewClient = WebViewClient()
            web_view_video_highlight.settings.javaScriptEnabled = true
            web_view_video_highlight.settings.allowContentAccess = true
            web_view_video_highlight.settings.allowFileAccess = true
        } catch (e: Exception) {
        }

        if (!web_view_video_highlight.context.isInternetAvailable()) {
            no_internet_video_highlight.visibility = View.VISIBLE
            web_view_video_highlight.visibility = View.INVISIBLE
        } else {
            Log.i("tag", "web_view_video_highlight $link")
            link?.run {
                if (this.contains("https"))
                    web_view_video_highlight.loadUrl(this)
                else
                    web_view_video_highlight.loadUrl("https:$this")
            }
        }

        // The button lives inside the no-internet panel; a successful retry swaps visibility back
        // and applies the same https rule as the first load.
        no_internet_video_highlight?.findViewById<MaterialButton>(R.id.refreshButton)?.setOnClickListener {
            if (web_view_video_highlight.context.isInternetAvailable()) {
                no_internet_video_highlight.visibility = View.INVISIBLE
                web_view_video_highlight.visibility = View.VISIBLE
                link?.let {
                    web_view_video_highlight.loadUrl(if (it.contains("https")) it else "https:$it")
                }
            } else {
                toast("Отсутствует подключение")
            }
        }
    }

    // Extracts the src attribute value from an embed snippet
    private fun getUrl(link: String?): String {
        if (link.isNullOrEmpty())
            return ""
        // The group is non-greedy and only the first match is used, so `src="a" x="b"` yields "a".
        return "src=\"(.*?)\"".toRegex().find(link)?.groupValues?.get(1)
            ?: ""
    }

}
