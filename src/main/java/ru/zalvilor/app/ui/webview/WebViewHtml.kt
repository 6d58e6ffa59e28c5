/*
 * Opens an activity that shows the first iframe found in a given HTML string, full screen in a
 * WebView, and logs an analytics event. newInstance puts the HTML and a name into the intent and
 * starts the activity. onCreate reads both extras, logs the name, then onInitView sets up the
 * toolbar, the WebView and its fullscreen handling. The iframe's src is extracted with Jsoup and
 * wrapped in a black HTML page of its own, so the rest of the given HTML is never shown.
 */
package ru.zalvilor.app.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import com.arellomobile.mvp.MvpAppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics

import org.jsoup.Jsoup

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.isInternetAvailable

const val HTML_EXTRA = "html"
const val HTML_EXTRA_NAME = "name"
const val TOOLBAR_TITLE_HTML = "toolbarTitle"

class WebViewHtml : MvpAppCompatActivity() {
    private lateinit var pageHtml: String
    private lateinit var name: String
    private var toolbarTitle: String? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        /**
         * Starts the activity directly instead of returning an instance; the toolbar title extra
         * is not set here.
         */
        fun newInstance(context: Context, html: String, name: String) {
            val intent = Intent(context, WebViewHtml::class.java)
            intent.putExtra(HTML_EXTRA, html)
            intent.putExtra(HTML_EXTRA_NAME, name)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_html)
        // Both extras must be present; a launch without either one throws at these non-null
        // assertions.
        pageHtml = intent.getStringExtra(HTML_EXTRA)!!
        name = intent.getStringExtra(HTML_EXTRA_NAME)!!
        toolbarTitle = intent?.getStringExtra(TOOLBAR_TITLE_HTML)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("content_name", name)
        // Logged on every onCreate, including when the activity is recreated.
        firebaseAnalytics.logEvent("highlights_clicked", bundle)
        onInitView()
    }

    private fun onInitView() {
        setSupportActionBar(findViewById<View>(R.id.webViewToolbar).findViewById(R.id.base_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<View>(R.id.webViewToolbar)
            .findViewById<Toolbar>(R.id.base_toolbar).title = "Трансляция"
        findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar)
            .setNavigationOnClickListener {
                super.onBackPressed()
            }
        val webView = findViewById<WebView>(R.id.webViewHtml)
        try {
            val mWebSettings = webView.settings
            val client = WebViewClient()
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.webViewClient = client
            mWebSettings.javaScriptEnabled = true

            mWebSettings.userAgentString = "Desktop"
            webView.webChromeClient = object : WebChromeClient() {
                // When the page requests fullscreen, for example from a video player, its view is
                // moved into the separate container, and the WebView and toolbar are hidden.
                override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                    super.onShowCustomView(view, callback)
                    findViewById<WebView>(R.id.webViewHtml).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.customViewContainerHtml).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.customViewContainerHtml).addView(view)
                    findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar)
                        .visibility = View.GONE
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    window.navigationBarColor = webView.resources.getColor(R.color.black)
                }

                // Reverses onShowCustomView: the fullscreen flag is cleared, the WebView and
                // toolbar are shown again, and the container is emptied.
                override fun onHideCustomView() {
                    super.onHideCustomView()
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    window.navigationBarColor = webView.resources.getColor(R.color.black)
                    findViewById<WebView>(R.id.webViewHtml).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.customViewContainerHtml).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.customViewContainerHtml).removeAllViews()
                    findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar)
                        .visibility = View.VISIBLE
                }
            }
            mWebSettings.domStorageEnabled = true
        } catch (e: Exception) {

        }
        val iframe = Jsoup.parse(pageHtml).getElementsByTag("iframe").firstOrNull()
        if (webView.context.isInternetAvailable() && iframe != null) webView.loadDataWithBaseURL(
            null, "<html><body style='background-color:#000000;'>" +
                    "<iframe frameborder='0' width='100%' height='100%' scrolling='no' src='" +
                    "http:${iframe.attributes()["src"]}" +
                    "' allowfullscreen " +
                    "allow='encrypted-media'></iframe></body></html>",

            "text/html", "UTF-8", null
        )
    }
}
