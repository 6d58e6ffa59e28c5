/*
 * Opens a ticket web page in a WebView, with its URL passed as an intent extra built by
 * createIntent. onCreate sets up the toolbar and WebView settings. When Preferences holds a
 * session id, it clears the WebView's cookies and sets the login cookies for that URL before
 * loading it, so the page opens already signed in. Back presses move through the WebView's own
 * history before they close the activity.
 */
package ru.zalvilor.app.ui.tickets

import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.ui.custom_layouts.LollipopFixedWebView

class TicketsActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key for the URL to open; createIntent writes it and onCreate reads it for both the
         * cookies and the page load.
         */
        private const val MATCH_LINK = "match"

        /**
         * A null matchLink falls back to the main ticket page with tracking query parameters, so
         * an intent built here always carries a non-null URL.
         */
        fun createIntent(context: AppCompatActivity, matchLink: String?): Intent {
            val intent = Intent(context, TicketsActivity::class.java)
            intent.putExtra(MATCH_LINK, matchLink
                ?: "https://tickets.club.example/?utm_source=club.example&utm_medium=tickets_main_menu")
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tickets)
        setSupportActionBar(findViewById(R.id.base_toolbar))
        // The navigation arrow finishes this activity instead of moving up the WebView history.
        findViewById<Toolbar>(R.id.base_toolbar).setNavigationOnClickListener {
            finish()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            // Any exception while attaching a client is caught and ignored, so the rest of setup
            // still runs.
            findViewById<LollipopFixedWebView>(R.id.webViewFragment).webViewClient = WebViewClient()
        } catch (e: Exception) {
        }

        try {
            findViewById<LollipopFixedWebView>(R.id.webViewFragment).webChromeClient = WebChromeClient()
        } catch (e: Exception) {
        }

        // Wide viewport with overview mode fits the page width to the screen; built-in zoom allows
        // pinch zoom while the on-screen zoom buttons stay hidden.
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).settings.useWideViewPort = true
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).settings.loadWithOverviewMode = true
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).settings.javaScriptEnabled = true
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).settings.domStorageEnabled = true
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).settings.displayZoomControls = false
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).settings.builtInZoomControls = true

        // Cookies are only touched when a session id is stored; otherwise the page loads with
        // whatever cookies the WebView already holds.
        if (!Preferences(applicationContext).sessionId.isNullOrEmpty()) {
            @Suppress("DEPRECATION")
            val cookieSyncManager =
                CookieSyncManager.createInstance(findViewById<LollipopFixedWebView>(R.id.webViewFragment).context)
            val cookieManager = CookieManager.getInstance()

            cookieManager.setAcceptCookie(true)
            @Suppress("DEPRECATION")
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()

            // The leading dot in Domain makes the cookie apply to the club domain and all its
            // subdomains.
            val authenticated = "user_autheticated=True; Path=/; Domain=.club.example;"
            val session = "csessionid=" + Preferences(this).sessionId + ";"
            val domain = "Path=/; Domain=.club.example;"
            // Gives "csessionid=<id>;Path=/;
            // Domain=.club.example;".
            val cookieString = "$session$domain"

            // Both cookies are set for the match link URL, while their Domain attribute covers
            // .club.example.
            cookieManager.setCookie((intent.getStringExtra(MATCH_LINK)), authenticated)
            cookieManager.setCookie((intent.getStringExtra(MATCH_LINK)), cookieString)
            // sync() writes the cookies to persistent storage on older platform versions; it needs
            // the CookieSyncManager instance created above.
            @Suppress("DEPRECATION")
            cookieSyncManager.sync()
            cookieManager.getCookie("https://tickets.club.example/")

            findViewById<LollipopFixedWebView>(R.id.webViewFragment).settings.javaScriptEnabled = true
            findViewById<LollipopFixedWebView>(R.id.webViewFragment).webViewClient = WebViewClient()
        }
        // getStringExtra returns null if the activity was started without createIntent, and
        // toString() then turns it into the text "null".
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).loadUrl(intent.getStringExtra(MATCH_LINK).toString())
    }

    /**
     * Back press steps back through pages in the WebView first and only closes the screen once no
     * history is left.
     */
    override fun onBackPressed() {
        if (findViewById<LollipopFixedWebView>(R.id.webViewFragment).canGoBack())
            findViewById<LollipopFixedWebView>(R.id.webViewFragment).goBack()
        else
            super.onBackPressed()
    }
}
