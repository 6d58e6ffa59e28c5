/*
 * Shows one web page in a WebView and picks the toolbar from the URL passed to newInstance: either
 * a title on the fragment's own toolbar or the activity's custom toolbar. onCreate reads the URL
 * and retains the instance. onPause saves the WebView state into a field, and onViewCreated
 * restores that state instead of loading the page again. For ticket-site URLs, a coroutine first
 * copies a stored session id into a cookie and only then loads the page. Links with a particular
 * app scheme go to an external app, and page file pickers run through startActivityForResult back
 * to a stored callback.
 */
package ru.zalvilor.app.ui.arena_video

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.dataStore

/**
 * Argument key that newInstance writes and onCreate reads.
 */
private const val URL = "url"

class CommonWebViewFragment : Fragment() {
    /**
     * Stays null unless arguments carry a URL, yet onViewCreated dereferences it with !!, so the
     * fragment must be made through newInstance.
     */
    private var url: String? = null
    /**
     * Saved WebView state; because the instance is retained, it survives view recreation, and when
     * it is non-null onViewCreated restores it rather than loading the URL.
     */
    private var state: Bundle? = null
    /**
     * Pairs the picker launch in onShowFileChooser with the check in onActivityResult.
     */
    private val REQUEST_TAKE_PHOTO: Int = 1
    /**
     * Callback of the pending page file chooser; it is stored when the chooser opens and cleared
     * if no activity can handle the intent.
     */
    private var mUploadMessage: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString(URL)
        }
        // Keeps this object, and with it the state field, across configuration changes.
        retainInstance = true
    }

    override fun onPause() {
        super.onPause()
        state = Bundle()
        // Replaced on every pause, so the restore in onViewCreated gets the page and history as
        // they were at the latest pause.
        requireView().findViewById<WebView>(R.id.arena_webView).saveState(state!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host must be MainActivity, since this cast and the toolbar calls below throw
        // otherwise.
        val localInflater =
            (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(
            R.layout.fragment_web_view,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays visible until the WebViewClient's onPageFinished hides it.
        showProgressBar(true)

        // The toolbar is chosen by exact URL match. The two branches that show the activity's
        // custom toolbar are undone in onStop and redone in onStart, so both when blocks must list
        // the same URLs and theme check.
        when (url) {
            "http://web.vendor.example/?langId=1" -> {
                (activity as MainActivity).showCustomToolbar(true)
            }
            "https://arena.example/" -> {
                // In dark theme the activity's toolbar is used; in light theme the fragment's own
                // toolbar is used, without a back arrow.
                if (Preferences(requireContext()).isDarkTheme()) {
                    (activity as MainActivity).showCustomToolbar(true)
                } else {
                    initToolbar("G-Drive Арена", false)
                }
            }
            "https://www.club.example/api/v3/flatpages/food/offer/" -> {
                initToolbar("Публичная оферта", true)
            }
            "http://vip.club.example/" -> {
                initToolbar("VIP", true)
            }
            "https://sponsor.example/" -> {
                initToolbar("Спонсор", true)
            }
            "https://feedback.club.example/#shop" -> {
                initToolbar("Форма обратной связи", true)
            }
            "https://stage.club.example/docs/ticket_refund_rules" -> {
                initToolbar("Правила возврата билетов", true)
            }
            "https://www.club.example/api/v3/flatpages/event-rules/" -> {
                initToolbar("Правила посещения", true)
            }
            "https://shop.club.example/auctions" -> {
                initToolbar("", true)
            }
            "https://tickets.club.example/" -> {
                initToolbar("Online продажа билетов", true)
            }
            "https://loyalty.club.example/" -> {
                initToolbar("Как копить и тратить баллы", true)
            }
            "https://arena.example/#location" -> {
                initToolbar("Как добраться", true)
            }
            "https://arena.example/#arena" -> {
                initToolbar("G-Drive Арена", true)
            }
            "https://www.club.example/shuttles/" -> {
                initToolbar("Расписание шаттлов", true)
            }
            else -> {
                // URLs with no exact match are checked by substring, so any tracking link with
                // extra path or query still gets this title.
                if (url!!.contains("https://www.cdek.ru/ru/tracking")) {
                    initToolbar("Отследить отправление", true)
                } else {
                    initToolbar("", true)
                }
            }
        }
        if (url!!.contains("tickets.club.example") || url!!.contains("widget.afisha")) {
            // The help page needs an exact match, but parking uses contains, so any parking
            // subpath gets "Парковка".
            if (url!! == "https://tickets.club.example/help") {
                initToolbar("Частые вопросы", true)
            } else {
                if (url!!.contains("https://tickets.club.example/parking")) {
                    initToolbar("Парковка", true)
                }else {
                    initToolbar("Билеты", true)
                }
            }
        }
        Log.i("tag", "URL $url")

        val webSettings =
            requireView().findViewById<WebView>(R.id.arena_webView).settings

        //настройки веб-вью: доступ к файлам, масштабирование, JavaScript и DOM storage
        webSettings.allowFileAccess = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.displayZoomControls = false
        webSettings.builtInZoomControls = true
        webSettings.javaScriptEnabled = true
        if (!url!!.contains("https://video.khl.ru")) {
            webSettings.userAgentString =
                "Mozilla/5.0 (Windows Phone 10.0; Android 4.2.1; Microsoft; Lumia 950) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2486.0 Mobile Safari/537.36 Edge/13.10586"
        }
        webSettings.userAgentString =
            "Mozilla/5.0 (Linux; Android 10; Mobile; rv:68.0) Gecko/68.0 Firefox/68.0"

        requireView().findViewById<WebView>(R.id.arena_webView).webViewClient = object :
            WebViewClient() {
            // Fires for every finished page in the WebView, including later navigations, and each
            // time only hides the progress bar.
            override fun onPageFinished(view: WebView, url: String) {
                showProgressBar(false)
                Log.i("tag", " onPageFinished ")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                // This local shadows the fragment's url field and holds the link being navigated
                // to.
                val url = request.url.toString()

                // Links containing the app scheme open through ACTION_VIEW, and returning true
                // keeps the WebView from loading them.
                return if (url.contains("tinkoffbank://")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = request.url
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(requireContext(), "Приложение Т-Банка не установлено", Toast.LENGTH_SHORT).show()
                        if (view != null) {
                            if (view.canGoBack()) view.goBack()
                        }
                    }
                    true
                } else {
                    // Returning false lets the WebView load every other link itself.
                    false
                }
            }
        }

        // A restore takes priority over a fresh load. Ticket URLs are not loaded here, because the
        // coroutine below must set the cookie first.
        if (state != null) {
            requireView().findViewById<WebView>(R.id.arena_webView).restoreState(state!!);
        } else if (!url!!.contains("tickets.club.example")) {
            requireView().findViewById<WebView>(R.id.arena_webView).loadUrl(url.toString())
        }
        if (url!!.contains("tickets.club.example")) {
            // The restore decision is captured now, so the coroutine acts on the state as it was
            // when the view was created.
            val restored = state != null
            // The coroutine is bound to the view lifecycle, so it is cancelled with the view
            // before its requireView call could throw.
            viewLifecycleOwner.lifecycleScope.launch {
                val dataStore = UserPreferencesRepository(requireContext().dataStore)
                val appSessionId = dataStore.getAppSessionId()
                // Suspends until the stored session id flow emits once and then takes that single
                // value.
                val value = appSessionId.first()
                // A blank id sets no cookie, but the page is still loaded below.
                if (value.isNotBlank()) {
                    // The session id goes into a cookie for the ticket site before loadUrl, so the
                    // first request already carries it.
                    val cookie = "csessionid=$value;user_autheticated=True;"
                    CookieManager.getInstance().setCookie("https://tickets.club.example/", cookie)
                    CookieManager.getInstance().getCookie("https://tickets.club.example/")
                }
                // Loading here after a restore would replace the restored page and history.
                if (!restored) {
                    requireView().findViewById<WebView>(R.id.arena_webView).loadUrl(url.toString())
                }
            }
        }

        requireView().findViewById<WebView>(R.id.arena_webView).webChromeClient = object :
            WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePath: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                // Kept so that onActivityResult can deliver the picked files to the page.
                mUploadMessage = filePath

                val i = fileChooserParams?.createIntent()

                try {
                    startActivityForResult(i, REQUEST_TAKE_PHOTO);
                } catch (e: ActivityNotFoundException) {

                    e.printStackTrace()
                    // On failure the page gets null to end its pending request, and the field is
                    // cleared so onActivityResult cannot deliver to it later.
                    mUploadMessage = null
                    filePath.onReceiveValue(null)
                }
                // Returning true tells the WebView that this code has taken charge of calling the
                // callback.
                return true

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            Log.i("tag", "onActivityResult ${data?.data} // $requestCode // $resultCode ")
            // parseResult turns the picker's result code and intent into the Uri array the page's
            // callback expects.
            mUploadMessage?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            );
        }
    }

    /**
     * Shows the fragment's toolbar and sets its title. A later call replaces the title, but it
     * never removes a back arrow set by an earlier call.
     */
    fun initToolbar(title: String, showNavIcon: Boolean) {
        requireView().findViewById<androidx.appcompat.widget.Toolbar>(
            R.id.toolbar_web_view_fragment
        ).visible(true)
        if (showNavIcon) {
            requireView().findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.toolbar_web_view_fragment
            ).setNavigationIcon(R.drawable.ic_arrow_left)
            requireView().findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.toolbar_web_view_fragment
            ).setNavigationOnClickListener {
                // The arrow pops the activity's fragment back stack rather than going back in the
                // WebView history.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
        requireView().findViewById<TextView>(R.id.text_web_view_fragment).text = title
    }

    override fun onStart() {
        super.onStart()
        // This redoes what onStop undid, so the activity toolbar is shown again when the fragment
        // returns to the foreground.
        showActivityToolbar(true)
    }

    override fun onStop() {
        super.onStop()
        // This hides the activity toolbar while the fragment is not visible, so other screens do
        // not keep it.
        showActivityToolbar(false)
    }

    /** The activity's custom toolbar, for the two URLs that show it. */
    private fun showActivityToolbar(show: Boolean) {
        when (url) {
            "http://web.vendor.example/?langId=1" -> {
                (activity as MainActivity).showCustomToolbar(show)
            }
            "https://arena.example/" -> {
                if (Preferences(requireContext()).isDarkTheme()) {
                    (activity as MainActivity).showCustomToolbar(show)
                }
            }
        }
    }

    companion object {

        /**
         * The only place that puts the URL into the arguments that onCreate reads.
         */
        @JvmStatic
        fun newInstance(url: String) =
            CommonWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(URL, url)
                }
            }
    }

    private fun showProgressBar(isShow: Boolean) {
        // requireView throws once the view is gone, for example when onPageFinished arrives after
        // the view is destroyed; that exception is caught and ignored here.
        try {
            if (requireView().findViewById<ProgressBar>(R.id.progress_common_web_view) != null) {
                if (isShow) {
                    requireView().findViewById<ProgressBar>(R.id.progress_common_web_view).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progress_common_web_view).visibility = View.GONE
                }
            }
        } catch (e: Exception) {

        }
    }


}
