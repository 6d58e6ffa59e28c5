/*
 * Shows a web broadcast page inside the app. newInstance packs a URL and a toolbar title into an
 * Intent, and onCreate reads them back before onInitView sets up the toolbar and WebView. The URL
 * is loaded only when a connection is available. A WebChromeClient swaps the WebView for a
 * container holding the page's full-screen view and swaps it back on exit. A refresh button
 * retries loading after an offline start.
 */
@file:JvmName("BroadcastActivityKt")

package ru.zalvilor.app.ui.broadcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.MvpAppCompatActivity
import com.google.android.material.button.MaterialButton
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.extensions.toast

/**
 * Intent extra key written by newInstance and read by onCreate, so both sides must use these same
 * constants.
 */
const val LINK_EXTRA = "link"

const val TOOLBAR_TITLE = "toolbarTitle"

const val IS_OMSK = "is_omsk"

class BroadcastActivity : MvpAppCompatActivity() {
    var link: String = ""
    var title: String = "Трансляция"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast)
        // The link extra is required: if it is missing, the non-null assertion throws and the
        // activity fails to start.
        link = intent.getStringExtra(LINK_EXTRA)!!
        try {
            // A missing title makes the assertion throw; the empty catch then keeps the default
            // title.
            title = intent.getStringExtra(TOOLBAR_TITLE)!!
        } catch (e: Exception) {}
        onInitView()
    }

    private fun onInitView() {
        setSupportActionBar(findViewById<View>(R.id.webViewToolbar).findViewById(R.id.base_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar).title = title
        findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar)
                .setNavigationIcon(R.drawable.ic_arrow_left)
        findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar).setNavigationOnClickListener {
            // Tapping the arrow runs the activity's default back handling.
            super.onBackPressed()
        }
        val webViewBroadcast = findViewById<WebView>(R.id.webViewBroadcast)
        try {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewBroadcast.webViewClient = WebViewClient()
            webViewBroadcast.also {
                it.settings.javaScriptEnabled = true
                it.settings.pluginState = WebSettings.PluginState.ON
                it.webChromeClient = object : WebChromeClient() {
                    // Runs when the page asks for full-screen content such as video. The WebView
                    // and toolbar are hidden, the supplied view goes into customViewContainer, and
                    // the window turns full-screen with a black navigation bar.
                    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                        super.onShowCustomView(view, callback)
                        webViewBroadcast.visibility = View.GONE
                        findViewById<FrameLayout>(R.id.customViewContainer).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.customViewContainer).addView(view)
                        findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar).visibility = View.GONE
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        this@BroadcastActivity.window.navigationBarColor = it.resources.getColor(R.color.black)
                    }

                    // Reverses onShowCustomView step for step; removeAllViews empties the
                    // container so the next full-screen view is not stacked on an old one.
                    override fun onHideCustomView() {
                        super.onHideCustomView()
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        this@BroadcastActivity.window.navigationBarColor = it.resources.getColor(R.color.color_primary)
                        webViewBroadcast.visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.customViewContainer).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.customViewContainer).removeAllViews()
                        findViewById<View>(R.id.webViewToolbar).findViewById<Toolbar>(R.id.base_toolbar).visibility = View.VISIBLE
                    }
                }
            }
            webViewBroadcast.settings.domStorageEnabled = true
        } catch (e: Exception) {}

        // Connectivity is checked once here; when offline, the no_internet panel replaces the
        // WebView and nothing loads until the refresh button succeeds.
        if (!(webViewBroadcast.context.isInternetAvailable())) {
            findViewById<View>(R.id.no_internet).visibility = View.VISIBLE
            webViewBroadcast.visibility = View.INVISIBLE
        } else {
            webViewBroadcast.loadUrl(link)
        }

        // Checks again on each tap: with a connection it swaps the panel back for the WebView and
        // loads link, otherwise it only shows a short toast.
        findViewById<View>(R.id.no_internet)?.findViewById<MaterialButton>(R.id.refreshButton)?.setOnClickListener {
            if (webViewBroadcast.context.isInternetAvailable()) {
                findViewById<View>(R.id.no_internet).visibility = View.INVISIBLE
                webViewBroadcast.visibility = View.VISIBLE
                webViewBroadcast.loadUrl(link)
            } else {
                toast("Отсутствует подключение", Toast.LENGTH_SHORT)
            }
        }

    }

    companion object {
        /**
         * Starts the activity directly rather than returning an Intent; the two extras it sets are
         * the ones onCreate reads.
         */
        fun newInstance(context: Context, url: String, toolbarTitle: String) {
            val intent = Intent(context, BroadcastActivity::class.java)
            intent.putExtra(LINK_EXTRA, url)
            intent.putExtra(TOOLBAR_TITLE, toolbarTitle)
            context.startActivity(intent)
        }
    }
}
