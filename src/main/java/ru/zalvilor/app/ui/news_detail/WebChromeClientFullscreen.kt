/*
 * Switches between the article WebView and a fullscreen custom view the page asks for: showing
 * moves the given view into the shared fullscreen layout, hides the WebView and toolbar and sets
 * the window fullscreen, and hiding undoes each step and empties the layout.
 */
package ru.zalvilor.app.ui.news_detail

import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

class WebChromeClientFullscreen(var webView: WebView, var fullscreenLayout: FrameLayout, var mWindow: Window, var toolbar: Toolbar) : WebChromeClient() {


    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        webView.visibility = View.GONE
        fullscreenLayout.visibility = View.VISIBLE
        fullscreenLayout.addView(view)
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        toolbar.visibility = View.GONE

    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        webView.visibility = View.VISIBLE
        fullscreenLayout.visibility = View.GONE
        // Clearing the layout drops the view added on show, so the next request starts empty.
        fullscreenLayout.removeAllViews()
        toolbar.visibility = View.VISIBLE
    }
}
