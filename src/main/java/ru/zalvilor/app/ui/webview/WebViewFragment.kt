/*
 * Shows a web page or a piece of content inside a WebView and, for login pages, pulls token values
 * out of the final redirect URL. A fragment built by newUrlInstance loads its url argument and
 * gets a token callback; one built by newCodeInstance loads the code argument as a URL, calendar
 * data or HTML. onViewCreated sets up the toolbar and clears cookies, then defers the WebView
 * setup to a posted message. onPageFinished calls tokenCallback once a URL with both token
 * parameters arrives, then pops the fragment. loadData picks what to load, both on first display
 * and from the no-internet refresh button.
 */
package ru.zalvilor.app.ui.webview

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.custom_layouts.LollipopFixedWebView
import ru.zalvilor.app.ui.main.MainActivity

import timber.log.Timber

class WebViewFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_layout_web_view, container, false)
    }

    /**
     * Set only by newUrlInstance and kept in this field, not in the arguments bundle, so a
     * fragment the system recreates from its bundle gets this no-op default.
     */
    private var tokenCallback: (String, String, String) -> Unit = { _, _, _ -> }

    companion object {
        private const val ARG_LINK_URL = "url"
        private const val ARG_CODE = "code"
        /**
         * Builds a fragment for a page URL; the url goes into the arguments bundle and the
         * callback is attached directly to the instance.
         */
        fun newUrlInstance(url: String, tokenCallback: (String, String, String) -> Unit): WebViewFragment {
            val webViewFragment = WebViewFragment()
            webViewFragment.tokenCallback = tokenCallback
            val bundle = Bundle().apply { putString(ARG_LINK_URL, url) }
            webViewFragment.arguments = bundle
            return webViewFragment
        }

        /**
         * Builds a fragment for raw content; no token callback is attached, so the default no-op
         * stays in place.
         */
        fun newCodeInstance(code: String): WebViewFragment {
            val webViewFragment = WebViewFragment()
            val bundle = Bundle().apply { putString(ARG_CODE, code) }
            webViewFragment.arguments = bundle
            return webViewFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a url containing the academy address gets a title and a back arrow that pops the
        // back stack; code instances and other URLs hide the fragment's toolbar entirely.
        if (requireArguments().getString(ARG_LINK_URL)?.contains("https://academy.hockey.example") == true) {
            requireView().findViewById<TextView>(R.id.text_web_view_activity).text =
                "Хоккейная академия \"Метеор\""
            requireView().findViewById<Toolbar>(R.id.toolbar_web_view_activity)
                .setNavigationIcon(R.drawable.ic_arrow_left)
            requireView().findViewById<Toolbar>(R.id.toolbar_web_view_activity).setNavigationOnClickListener{
                requireActivity().supportFragmentManager.popBackStack()
            }
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar_web_view_activity).visibility = View.GONE
        }
        (activity as MainActivity).showCustomToolbar(false)
        // Cookies are cleared before any page loads, so the page starts without cookies left by
        // earlier loads.
        try {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } catch (e: Exception) {

        }
        // The setup runs in a message posted to the current thread's looper, so it runs after
        // onViewCreated has returned.
        Handler().post {
            val webView =
                requireView().findViewById<LollipopFixedWebView>(R.id.webViewFragment)
            val client = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // After login the page redirects to a URL carrying the token data as query parameters
                    if (url!!.contains("?token=") && url.contains(
                            "&tokenExpiresIn="
                        )
                    ) {
                        // Splitting on every "=" relies on the parameter order token,
                        // tokenExpiresIn, sessionid; for
                        // "…?token=abc&tokenExpiresIn=3600&sessionid=xyz" the pieces are
                        // "…?token", "abc&tokenExpiresIn", "3600&sessionid", "xyz", so the
                        // callback receives "abc", "3600", "xyz" in that order.
                        val strings = url.split("=")
                        val sessionToken =
                            strings[2].replace("%20", " ").replace("&sessionid", "")
                        val tokenExpiresIn = strings[1].replace("&tokenExpiresIn", "")
                        // A URL with fewer than four pieces has no strings[3]; the index exception
                        // is caught and an empty string is passed instead.
                        val customToken = try {
                            strings[3]
                        } catch (e: Exception) {
                            ""
                        }
                        tokenCallback.invoke(
                            tokenExpiresIn,
                            sessionToken,
                            customToken
                        )
                        // After the callback the fragment removes itself and clears cookies again,
                        // so the next login page opens with no cookies from this one.
                        fragmentManager!!.popBackStack()
                        CookieManager.getInstance().removeAllCookies(null)
                        CookieManager.getInstance().flush()
                    }
                    super.onPageFinished(view, url)
                }
            }
            try {
                webView.webViewClient = client
            } catch (e: Exception) {

            }
            try {
                webView.webChromeClient = WebChromeClient()
            } catch (e: Exception) {

            }
            try {
                val webSettings = webView.settings
                webSettings.allowFileAccess = false
                webSettings.useWideViewPort = true
                webSettings.loadWithOverviewMode = true
                webSettings.javaScriptEnabled = true
                webSettings.domStorageEnabled = true
                webSettings.displayZoomControls = false
                webSettings.builtInZoomControls = true
                webSettings.userAgentString =
                    "Mozilla/5.0 (Windows Phone 10.0; Android 4.2.1; Microsoft; Lumia 950) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2486.0 Mobile Safari/537.36 Edge/13.10586"
            } catch (e: Exception) {

            }
            // Without a connection nothing is loaded; the no-internet view is shown and the
            // WebView is hidden until the refresh button succeeds.
            if (!requireContext().isInternetAvailable()) {
                requireView().findViewById<View>(R.id.no_internet).visibility = View.VISIBLE
                requireView().findViewById<LollipopFixedWebView>(R.id.webViewFragment).visibility =
                    View.INVISIBLE
            } else {
                loadData()
            }
            // The refresh button repeats the connection check, loads the content and swaps the two
            // views back; without a connection it only shows a short toast.
            requireView().findViewById<View>(R.id.no_internet)?.apply {
                findViewById<MaterialButton>(R.id.refreshButton)?.apply {
                    setOnClickListener {
                        if (requireContext().isInternetAvailable()) {
                            loadData()
                            requireView().findViewById<View>(R.id.no_internet).visibility =
                                View.INVISIBLE
                            requireView().findViewById<LollipopFixedWebView>(R.id.webViewFragment).visibility =
                                View.VISIBLE
                        } else {
                            this@WebViewFragment.toast("Отсутствует подключение", Toast.LENGTH_SHORT)
                        }
                    }
                }
            }
            (requireActivity() as MainActivity).toolbar.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Loads whichever argument is present: a url is loaded as-is, and a code value is sent down
     * one of three branches by its content. Any exception, such as a view that no longer exists,
     * is caught and ignored.
     */
    private fun loadData() {
        try {
            val bundle = requireArguments()
            val url = bundle.getString(ARG_LINK_URL)
            if (url != null) {
                val webView =
                    requireView().findViewById<LollipopFixedWebView>(R.id.webViewFragment)
                webView.loadUrl(url)
            }
            val code = bundle.getString(ARG_CODE)
            if (code != null) {
                if (code.contains("video.khl.ru")) {
                    val urlRegex = "[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(\\S*)".toRegex()
                    val urlLink = urlRegex.find(code)?.value
                    requireView().findViewById<LollipopFixedWebView>(R.id.webViewFragment).loadUrl("http://$urlLink")
                } else if (code.contains(".ics")){
                    // Content that mentions ".ics" is handed to the WebView as text/calendar data.
                    requireView().findViewById<LollipopFixedWebView>(R.id.webViewFragment).loadData(code,"text/calendar","utf-8")
                }
                else {
                    Timber.tag("WARNING").d(code)
                    // Anything else is treated as an HTML fragment and loaded with no base URL.
                    requireView().findViewById<LollipopFixedWebView>(R.id.webViewFragment).loadDataWithBaseURL(null, code,"text/html","utf-8", null)
                }
                Timber.tag("WARNING").d(code)
            }
        } catch (e: Exception) {
        }
    }
}
