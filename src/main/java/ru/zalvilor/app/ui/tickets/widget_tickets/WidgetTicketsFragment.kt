/*
 * Shows a ticket-purchase web widget inside a WebView and hands certain page navigations over to
 * native screens. onViewCreated builds the view model, starts collecting its UI state, and then
 * sets up the toolbar and the WebView. The WebView setup copies the stored session id into
 * cookies, then either loads a page chosen from the arguments or restores the state saved in
 * onPause. The WebViewClient turns an order-close URL into the basket screen and a lounge_full URL
 * into a createLoungeOrder call, whose success state opens the created order. showProgress and its
 * toolbarNotBlocking flag keep toolbar actions idle while an order is pending.
 */
package ru.zalvilor.app.ui.tickets.widget_tickets

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventNativeBasketIconClicked
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.tickets.tickets_basket.TicketsBasketFragment
import ru.zalvilor.app.ui.tickets.tickets_created_order.TicketsCreatedOrderFragment
import ru.zalvilor.app.ui.tickets.widget_tickets.mvvm.WidgetTicketsViewModel
import ru.zalvilor.app.ui.tickets.widget_tickets.mvvm.WidgetTicketsViewModelFactory

private const val TICKET_URL = "ticket_url"

private const val TICKET_ID = "ticket_id"

/**
 * Public key whose value equals the literal argument key that newInstance writes and this fragment
 * reads for the main-tickets flag.
 */
const val FROM_MAIN_TICKETS = "fromMinTickets"

/**
 * Public key whose value equals the literal argument key used for the season-tickets flag.
 */
const val FROM_MAIN_SEASON_TICKETS = "fromMainSeasonTickets"

class WidgetTicketsFragment : Fragment() {

    /**
     * Holds the WebView state captured in onPause and lives only as long as this fragment
     * instance. When it is non-null, initWebWiew restores it instead of loading a URL, so coming
     * back from the back stack keeps the page and its history.
     */
    private var state: Bundle? = null
    lateinit var viewModel: WidgetTicketsViewModel
    /**
     * showProgress(true) clears it and showProgress(false) sets it again. The toolbar back and
     * basket actions do nothing while it is false.
     */
    private var toolbarNotBlocking = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_widget_tickets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = WidgetTicketsViewModelFactory(
            UserPreferencesRepository(requireContext().getDataStore())
        ).create(WidgetTicketsViewModel::class.java)

        // repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels when
        // the view drops below that, so no navigation is attempted while it is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Any state other than Success, including the initial one, calls
                // showProgress(false), which shows the WebView again and unblocks the toolbar.
                viewModel.uiState.collect {
                    // open the created order once the lounge order succeeds
                    when (it.productResponse) {
                        is DataState.Success -> {
                            // Replaces the main container with the created-order screen for the
                            // returned order id and passes the main-tickets flag along. The
                            // transaction is added to the back stack, so back returns here.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(
                                    R.id.main_container,
                                    TicketsCreatedOrderFragment.newInstance(
                                        it.productResponse.data.orderId,
                                        requireArguments().getBoolean("fromMinTickets")
                                    )
                                )
                                .addToBackStack("")
                                .commit()
                        }
                        else -> showProgress(false)
                    }
                }
            }
        }

        // Toolbar setup comes first, then the WebView. Both look up views through requireView, so
        // they can only run once the view exists.
        initToolbar()
        initWebWiew()

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebWiew() {

        // Enables JavaScript, DOM storage and file access, and fits the page to the screen width.
        // Pinch zoom is on but the on-screen zoom buttons are hidden, and the default user agent
        // is replaced with a fixed string.
        requireView().findViewById<WebView>(R.id.tickets_web_view).settings.apply {
            allowFileAccess = true
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            domStorageEnabled = true
            displayZoomControls = false
            builtInZoomControls = true
            userAgentString =
                "Mozilla/5.0 (Windows Phone 10.0; Android 4.2.1; Microsoft; Lumia 950) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2486.0 Mobile Safari/537.36 Edge/13.10586"
        }

        // Runs in the view's lifecycle scope so reading the session id can suspend. The cookies
        // are set in the same coroutine before any loadUrl, so the first request already carries
        // them.
        viewLifecycleOwner.lifecycleScope.launch {
            val sessionId =
                UserPreferencesRepository(requireContext().getDataStore()).appSessionId.first()
            Log.i("tag", "sessionId loaded")

            // With a blank session id, cookies are left untouched and the page loads without the
            // session cookies set here.
            if (sessionId.isNotBlank()) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // Clears every stored cookie first, then sets an authentication flag and the
                // session id for the whole parent domain.
                cookieManager.removeAllCookie()
                cookieManager.setCookie(
                    "https://tickets.club.example/",
                    "user_autheticated=True;Path=/;Domain=.club.example;"
                )
                cookieManager.setCookie(
                    "https://tickets.club.example/",
                    "csessionid=" + sessionId + ";Path=/;Domain=.club.example;"
                )
            }

            // Restoring the saved state brings back the previous page and its history without
            // requesting a new URL.
            if (state != null) {
                requireView().findViewById<WebView>(R.id.tickets_web_view).restoreState(state!!)
            } else {
                val ticketId = requireArguments().getInt("ticket_id")
                val url = requireArguments().getString("ticket_url")

                // A ticket id of 0 means none was given, because newInstance stores null as 0. For
                // example, id 57 loads the sectors page ending in /sectors/57. Without an id, a
                // given URL is loaded, otherwise the sectors page for 0.
                if (ticketId != 0) {
                    requireView().findViewById<WebView>(R.id.tickets_web_view)
                        .loadUrl("https://widget-mp.club.example/sectors/" + ticketId)
                } else if (url != null) {
                    requireView().findViewById<WebView>(R.id.tickets_web_view).loadUrl(url)
                } else {
                    requireView().findViewById<WebView>(R.id.tickets_web_view)
                        .loadUrl("https://widget-mp.club.example/sectors/0")
                }
            }
        }
        // Assigned after the coroutine is launched. It only sees navigations the page starts
        // itself, since loadUrl calls do not pass through shouldOverrideUrlLoading.
        requireView().findViewById<WebView>(R.id.tickets_web_view).webViewClient =
            object : WebViewClient() {

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest
                ): Boolean {
                    Log.i("tag", "tickets_web_view request url  " + request.url)

                    if (request.url != null) {
                        // An order-close link opens the basket screen in the main container and
                        // keeps this fragment on the back stack.
                        if (request.url.toString()
                                .contains("https://rkeeper-stage.club.example/order_close/")
                        ) {
                            requireActivity().supportFragmentManager
                                .beginTransaction()
                                .setReorderingAllowed(true)
                                .replace(
                                    R.id.main_container,
                                    TicketsBasketFragment.newInstance(
                                        requireArguments().getBoolean("fromMinTickets")
                                    )
                                )
                                .addToBackStack(null)
                                .commit()
                        }
                        if (request.url.toString().contains("lounge_full")) {

                            val link = request.url.toString()
                            // Example: for a link ending in lounge_full/123/45/, the start skips
                            // the 11 letters of lounge_full plus the slash after them. The end
                            // drops the final character, which gives parsLink "123/45".
                            val linkStart = link.indexOf("lounge_full") + 12
                            val linkEnd = link.length - 1

                            // Guards against a URL that ends right after the marker. An empty or
                            // slash-free parsLink is ignored and no order is created.
                            if (linkStart <= linkEnd) {
                                val parsLink = link.substring(linkStart, linkEnd)
                                val slashIndex = parsLink.indexOf("/")

                                if (slashIndex >= 0) {
                                    // The text before the first slash is the calendar id ("123"),
                                    // and everything after it is the sector id ("45").
                                    val calendarId = parsLink.substring(
                                        0,
                                        slashIndex
                                    )

                                    val sectorId = parsLink.substring(
                                        slashIndex + 1,
                                        parsLink.length
                                    )

                                    // A sector id that is not an integer is sent as 0.
                                    viewModel.createLoungeOrder(
                                        calendarId,
                                        sectorId.toIntOrNull() ?: 0
                                    )

                                    // Hides the WebView and blocks the toolbar until the view
                                    // model emits a state. Success navigates away, and any other
                                    // state calls showProgress(false).
                                    showProgress(true)

                                    Log.i(
                                        "tag",
                                        "tickets_web_view  lounge_full " +
                                                "parsLink " + parsLink +
                                                " // calendarId " + calendarId +
                                                " // sectorId " + sectorId + " "
                                    )
                                }
                            }
                        }
                    }
                    // Only the two URL patterns above are handled here. Other links load in the
                    // WebView itself.
                    return request.url != null && (request.url.toString()
                        .contains("https://rkeeper-stage.club.example/order_close/") ||
                            request.url.toString().contains("lounge_full"))
                }
            }
    }

    /**
     * Passes isShow to the progress bar and its negation to the WebView, and sets the toolbar flag
     * to the opposite of isShow.
     */
    fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.widget_tickets_progress)
            .visible(isShow)
        requireView().findViewById<WebView>(R.id.tickets_web_view)
            .visible(!isShow)
        toolbarNotBlocking = !isShow
    }

    /**
     * Saves into a fresh Bundle on each pause, so the last pause before the view is destroyed
     * decides what initWebWiew restores.
     */
    override fun onPause() {
        super.onPause()
        state = Bundle()
        requireView().findViewById<WebView>(R.id.tickets_web_view).saveState(state!!)
    }

    private fun initToolbar() {
        // The title text is set on every call, unlike the menu and listeners below.
        requireView()
            .findViewById<View>(R.id.widget_tickets_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Купить билеты"

        // Menu inflation, the navigation icon and both listeners are set only while the toolbar
        // menu is empty, so repeated calls add no second basket item.
        if (requireView().findViewById<View>(R.id.widget_tickets_toolbar)
                .findViewById<Toolbar>(R.id.common_custom_toolbar).menu.size() == 0
        ) {
            requireView().findViewById<View>(R.id.widget_tickets_toolbar)
                .findViewById<Toolbar>(R.id.common_custom_toolbar)
                .inflateMenu(R.menu.menu_tickets_basket)

            requireView().findViewById<View>(R.id.widget_tickets_toolbar)
                .findViewById<Toolbar>(R.id.common_custom_toolbar).apply {

                    setNavigationIcon(R.drawable.ic_arrow_left)
                    setNavigationOnClickListener {
                        if (toolbarNotBlocking) {
                            // если webView может перейти назад на предыдущий сайт
                            if (requireView().findViewById<WebView>(R.id.tickets_web_view)
                                    .canGoBack()
                            ) {
                                requireView().findViewById<WebView>(R.id.tickets_web_view).goBack()
                            } else {
                                // вернуться на предыдущий фрагмент
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }
                    }

                    // Every menu item click returns true, marking it as consumed, but only the
                    // basket item does anything.
                    setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.tickets_basket -> {
                                if (toolbarNotBlocking) {
                                    // Opens the basket with both origin flags and sends the
                                    // basket-icon analytics event after committing the
                                    // transaction.
                                    requireActivity().supportFragmentManager.beginTransaction()
                                        .setReorderingAllowed(true)
                                        .replace(
                                            R.id.main_container,
                                            TicketsBasketFragment.newInstance(
                                                requireArguments().getBoolean("fromMinTickets"),
                                                requireArguments().getBoolean("fromMainSeasonTickets")
                                            )
                                        )
                                        .addToBackStack(null)
                                        .commit()
                                    Analytics.sendEvent(EventNativeBasketIconClicked())
                                }
                                true
                            }

                            else -> true
                        }
                    }
                }
        }
    }

    companion object {

        /**
         * Null arguments are stored as 0 or false, and a null URL stays null. initWebWiew treats
         * ticket id 0 and a null URL as not given and falls back to the sectors page for 0.
         */
        @JvmStatic
        fun newInstance(
            ticketId: Int? = null,
            url: String? = null,
            fromMainTickets: Boolean? = null,
            fromMainSeasonTickets: Boolean? = null
        ) = WidgetTicketsFragment().apply {
            arguments = Bundle().apply {
                putInt("ticket_id", ticketId ?: 0)
                putString("ticket_url", url)
                putBoolean("fromMinTickets", fromMainTickets ?: false)
                putBoolean("fromMainSeasonTickets", fromMainSeasonTickets ?: false)
            }
        }
    }
}
