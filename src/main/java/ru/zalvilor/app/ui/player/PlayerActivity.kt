package ru.zalvilor.app.ui.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import ru.zalvilor.app.R

/**
 * Plays a video whose address was taken from an embed snippet ("url" extra), in a web view.
 */
class PlayerActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        val url = intent.getStringExtra("url") ?: ""
        findViewById<WebView>(R.id.player_web_view).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            // Embed snippets often give the address without its scheme ("//host/path").
            loadUrl(if (url.startsWith("//")) "https:$url" else url)
        }
    }
}
