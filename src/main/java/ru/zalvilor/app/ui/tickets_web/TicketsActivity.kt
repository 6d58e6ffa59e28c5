/*
 * Shows a ticket page in a WebView, opened with the link that createIntent puts in the intent.
 * onCreate sets up the toolbar and the web settings, then reads the stored session id in
 * lifecycleScope. If that id is non-empty and the link is an HTTPS link on the club domain, it
 * clears all cookies, sets two session cookies for the link, syncs, and then loads the page.
 * Otherwise it loads the link without setting cookies. Back presses walk the WebView history
 * before they leave the activity.
 */
package ru.zalvilor.app.ui.tickets_web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.custom_layouts.LollipopFixedWebView
import ru.zalvilor.app.ui.profile.authorization.dataStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TicketsActivity : AppCompatActivity() {

    companion object {
        private const val MATCH_LINK = "match"

        /**
         * A null matchLink is replaced by the default tickets URL, so the extra stored under
         * MATCH_LINK is never null when the activity is created this way.
         */
        fun createIntent(context: AppCompatActivity, matchLink: String?): Intent {
            return Intent(context, TicketsActivity::class.java).apply {
                putExtra(
                    MATCH_LINK,
                    matchLink
                        ?: "https://tickets.club.example/?utm_source=club.example&utm_medium=tickets_main_menu"
                )
            }
        }
    }

    /**
     * The getter calls findViewById on every access and does not cache the view.
     */
    private val webViewFragment: LollipopFixedWebView
        get() = findViewById(R.id.webViewFragment)

    private fun isClubHttpsUrl(url: String?): Boolean {
        val uri = Uri.parse(url ?: return false)
        val host = uri.host?.lowercase() ?: return false
        return uri.scheme.equals("https", ignoreCase = true) &&
                (host == "club.example" || host.endsWith(".club.example"))
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_tickets)

        setSupportActionBar(findViewById(R.id.base_toolbar))
        // The toolbar's navigation icon closes the activity and does not step back through the
        // page history.
        findViewById<Toolbar>(R.id.base_toolbar).setNavigationOnClickListener {
            finish()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            webViewFragment.webViewClient = WebViewClient()
        } catch (e: Exception) {
        }
        try {
            webViewFragment.webChromeClient = WebChromeClient()
        } catch (e: Exception) {
        }

        webViewFragment.settings.apply {
            this.useWideViewPort = true
            this.loadWithOverviewMode = true
            this.javaScriptEnabled = true
            this.domStorageEnabled = true
            this.displayZoomControls = false
            this.builtInZoomControls = true
        }


        lifecycleScope.launch {
            val appSession = UserPreferencesRepository(this@TicketsActivity.dataStore).appSessionId.first()
            // The session cookies are written only when both checks pass.
            if (appSession.isNotEmpty() && isClubHttpsUrl(intent.getStringExtra(MATCH_LINK))){

                val cookieSyncManager = CookieSyncManager.createInstance(webViewFragment.context)
                val cookieManager: CookieManager = CookieManager.getInstance()

                cookieManager.setAcceptCookie(true)
                // On API 21 and later, removeAllCookies runs asynchronously. suspendCoroutine
                // waits for its callback, so the clearing cannot land after the new cookies are
                // set and wipe them out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    suspendCoroutine<Unit> { cont -> cookieManager.removeAllCookies { cont.resume(Unit) } }
                } else {
                    cookieManager.apply {
                        this.removeSessionCookie() // cleanup old cookie
                        this.removeAllCookie()
                    }
                }

                val myCookie = "csessionid=${appSession}; Path=/; Domain=.club.example; Secure;"

                // The cookies are set for the link being opened before loadUrl, so the first request
                // can carry them. setCookie takes one cookie a call.
                cookieManager.setCookie(intent.getStringExtra(MATCH_LINK), "user_autheticated=True; Path=/; Domain=.club.example; Secure;")
                cookieManager.setCookie(intent.getStringExtra(MATCH_LINK), myCookie)

                cookieSyncManager.sync()

                cookieManager.getCookie("https://tickets.club.example/")
                webViewFragment.settings.javaScriptEnabled = true
                webViewFragment.setWebViewClient(WebViewClient())
                webViewFragment.loadUrl(intent.getStringExtra(MATCH_LINK).toString())
            } else {
                // This path loads the page without setting cookies, and any cookies from earlier
                // runs stay in place.
                webViewFragment.loadUrl(intent.getStringExtra(MATCH_LINK).toString())
            }
        }
    }

    /**
     * Back first steps through the WebView's history and closes the activity only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (webViewFragment.canGoBack()) {
            webViewFragment.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
