/*
 * Shows a web page inside a themed activity. The page address and an optional toolbar title arrive
 * as intent extras; cookies are cleared and the WebView is configured. A coroutine then installs
 * session cookies for ticket or shop pages before loading the address. Navigation is intercepted
 * so payment links leave the app for a bank or Mir Pay app, while other links stay in the same
 * view. Downloads pass through JavaScriptInterface, and a no-connection panel with a refresh
 * button replaces the page when the device is offline. Back presses walk the page history before
 * closing.
 */
package ru.zalvilor.app.ui.webview

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.JavaScriptInterface
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNoticeWithResult
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.custom_layouts.LollipopFixedWebView
import ru.zalvilor.app.ui.profile.authorization.dataStore

/**
 * Intent extra keys: LINK_EXTRA is required, and TOOLBAR_TITLE_EXTRA is optional.
 */
const val LINK_EXTRA = "link"
const val TYPE_EXTRA = "type"
const val TOOLBAR_TITLE_EXTRA = "toolbarTitle"

class WebViewActivity : AppCompatActivity() {
    /**
     * Address from LINK_EXTRA. It is loaded after the cookies are set and again on refresh, and it
     * is matched against "tickets" and "shop" to choose which cookies to write.
     */
    private lateinit var pageLink: String
    private var toolbarTitle: String? = null
    var type: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // the chosen light or dark theme.
        val pref = Preferences(this)
        if (pref.isDarkTheme())
            setTheme(R.style.AppThemeMyDark)
        else
            setTheme(R.style.AppThemeMy)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_layout_web_view)

        // The non-null assertion makes the link extra a precondition: starting this activity
        // without it throws here.
        pageLink = intent.getStringExtra(LINK_EXTRA)!!
        toolbarTitle = intent?.getStringExtra(TOOLBAR_TITLE_EXTRA)



        onInitView()
    }


    /**
     * Wires the toolbar, WebView client, settings, JavaScript bridge, download handling and
     * offline fallback. The page load itself is deferred to a coroutine that first reads the
     * session id.
     */
    private fun onInitView() {
        // Starts from an empty cookie store so that cookies from an earlier session do not reach
        // this page.
        try {
            var cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } catch (e: Exception) {

        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Without a title extra, the layout's own text stays.
        if (toolbarTitle != null)
            findViewById<TextView>(R.id.text_web_view_activity).text = toolbarTitle
        findViewById<Toolbar>(R.id.toolbar_web_view_activity).setNavigationIcon(R.drawable.ic_arrow_left)

        findViewById<Toolbar>(R.id.toolbar_web_view_activity).setNavigationOnClickListener {
            finish()
        }
        val webView = findViewById<LollipopFixedWebView>(R.id.webViewFragment)

        try {


            // Every branch returns true, so the WebView never navigates by itself; each branch
            // decides whether to load the URL here, hand it to another app, or do nothing.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest
                ): Boolean {
                    Log.i("tag", "WebViewActivity requestUrl " + request.url)
                    if (request.url != null) {
                        val url: String = request.url.toString()
                        // Links containing //qr.nspk.ru are opened with ACTION_VIEW by whichever
                        // app handles them. If no app does, a notice asks the user to install a
                        // bank app and, once it is dismissed, the WebView steps back off the page
                        // that produced the link.
                        if (url.contains("//qr.nspk.ru")) {
                            val data = request.url
                            val intent = Intent(Intent.ACTION_VIEW, data)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                showCustomDialogNoticeWithResult(
                                    "",
                                    "Приложение банка не найдено. Пожалуйста, установите его.",
                                    supportFragmentManager
                                ) {
                                    if (view != null && view.canGoBack()) {
                                        view.goBack()
                                    }
                                }
                            }
                        } else {
                            if (url.contains("mirpay")) {
                                if (appInstalledOrNot()) {
                                    val manager: PackageManager =
                                        packageManager
                                    val i: Intent? =
                                        manager.getLaunchIntentForPackage("ru.nspk.mirpay")
                                    // getLaunchIntentForPackage can return null, in which case the
                                    // tap does nothing.
                                    if (i != null) {
                                        i.addCategory(Intent.CATEGORY_LAUNCHER)
                                        startActivity(i)
                                    }
                                } else {
                                    val data = Uri.parse(url.replace("mirpay", "https"))
                                    val intent = Intent(Intent.ACTION_VIEW, data)
                                    startActivity(intent)
                                }
                            } else {
                                // Any other link loads in this same WebView, which keeps it in the
                                // history used by back navigation.
                                webView.loadUrl(request.url.toString());
                            }
                        }
                    }
                    return true
                }
            }

            // JavaScript and DOM storage are enabled for the page's scripts. Wide viewport with
            // overview mode fits desktop-width pages to the screen.
            webView.let {
                val webSettings: WebSettings = it.settings
                webSettings.cacheMode = WebSettings.LOAD_DEFAULT
                webSettings.databaseEnabled = true
                webSettings.setPluginState(WebSettings.PluginState.ON)
                webSettings.domStorageEnabled = true
                webSettings.javaScriptEnabled = true
                webSettings.useWideViewPort = true
                webSettings.loadWithOverviewMode = true

            }

        } catch (e: java.lang.Exception) {
        }

        // Exposes a JavaScriptInterface to page scripts under the global name Android.
        findViewById<LollipopFixedWebView>(R.id.webViewFragment).addJavascriptInterface(
            JavaScriptInterface(
                applicationContext
            ), "Android"
        )

        // Captured because, inside the object expression below, this refers to the listener and
        // not the activity.
        val activity = this

        findViewById<LollipopFixedWebView>(R.id.webViewFragment).setDownloadListener(object :
            DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {


                // The download URL is converted through JavaScriptInterface before the permission
                // check, and that result is what gets loaded into the WebView.
                val base64EncodedPDF: String =
                    JavaScriptInterface.getBase64StringFromBlobUrl(url)

                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when access is granted, so a
                // non-zero result means write access is missing. In that case the permission is
                // requested with request code 0, and this download is not loaded in this call.
                if (ContextCompat.checkSelfPermission(
                        activity.getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != 0 && ContextCompat.checkSelfPermission(
                        activity.getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != 0
                ) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        0
                    )
                } else {
                    findViewById<LollipopFixedWebView>(R.id.webViewFragment).loadUrl(
                        base64EncodedPDF
                    )
                }
            }
        })
        // Hand the stored session over to the ticket and shop sites via cookies
        lifecycleScope.launch {
            // Only the first value emitted by the stored session-id flow is used; a blank id skips
            // both cookie blocks.
            val preferencesRepository = UserPreferencesRepository(dataStore)
            val sessionId = preferencesRepository.appSessionId.first()
            // Each block wipes the cookie store before writing, so a link containing both
            // "tickets" and "shop" ends with only the shop cookies.
            if (sessionId.isNotBlank() && pageLink.contains("tickets")) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.removeAllCookie()
                // Domain=.club.example makes each cookie apply across that domain's subdomains,
                // not only the URL it is set for.
                cookieManager.setCookie(
                    "https://tickets.club.example/",
                    "user_autheticated=True;Path=/;Domain=.club.example;"
                )
                cookieManager.setCookie(
                    "https://tickets.club.example/",
                    "csessionid=$sessionId;Path=/;Domain=.club.example;"
                )
                cookieManager.getCookie("https://tickets.club.example/")
            }
            if (sessionId.isNotBlank() && pageLink.contains("shop")) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.removeAllCookie()
                cookieManager.setCookie(
                    "https://shop.club.example/",
                    "user_autheticated=$sessionId;Path=/;Domain=.club.example;"
                )
                cookieManager.setCookie(
                    "https://shop.club.example/",
                    "csessionid=$sessionId;Path=/;Domain=.club.example;"
                )
                cookieManager.getCookie("https://shop.club.example/")
            }
            // Loading waits until after the cookies are written so that the first request carries
            // them. When offline, the no-connection panel is shown and the WebView is hidden with
            // INVISIBLE, which keeps its layout space.
            if (!webView.context.isInternetAvailable()) {
                findViewById<View>(R.id.no_internet).visibility = View.VISIBLE
                findViewById<LollipopFixedWebView>(R.id.webViewFragment).visibility = View.INVISIBLE
            } else {
                webView.loadUrl(pageLink)
            }
        }
        // Refresh rechecks connectivity. When online, it swaps the panel back for the WebView and
        // reloads pageLink from the start; otherwise it only shows a toast.
        findViewById<View>(R.id.no_internet)?.findViewById<MaterialButton>(R.id.refreshButton)
            ?.setOnClickListener {
                if (webView.context.isInternetAvailable()) {
                    findViewById<View>(R.id.no_internet).visibility = View.INVISIBLE
                    findViewById<LollipopFixedWebView>(R.id.webViewFragment).visibility =
                        View.VISIBLE
                    webView.loadUrl(pageLink)
                } else {
                    toast("Отсутствует подключение", Toast.LENGTH_SHORT)
                }
            }
    }

    /**
     * Reports whether the Mir Pay package is found by asking for its package info. API 33 and
     * above uses the PackageInfoFlags overload, and NameNotFoundException means the package is not
     * installed.
     */
    private fun appInstalledOrNot(): Boolean {
        val pm: PackageManager = packageManager
        var app_installed: Boolean = false
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(
                    "ru.nspk.mirpay",
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
                );
            } else {
                pm.getPackageInfo("ru.nspk.mirpay", PackageManager.GET_ACTIVITIES);
            }

            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.i("tag", "PackageManager.NameNotFoundException " + e)
            app_installed = false
        }
        return app_installed
    }

    /**
     * Back first steps through the WebView's history, so only a back press on the first page
     * closes the activity.
     */
    override fun onBackPressed() {
        if (findViewById<LollipopFixedWebView>(R.id.webViewFragment).canGoBack())
            findViewById<LollipopFixedWebView>(R.id.webViewFragment).goBack()
        else
            super.onBackPressed()
    }
}
