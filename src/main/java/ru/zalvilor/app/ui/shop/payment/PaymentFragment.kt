/*
 * Shows a payment page inside a themed WebView and routes the links that page opens. newInstance
 * packs the URL, order id and a from-shop flag into the arguments, and onViewCreated passes the
 * URL to initWebView. initWebView sets up the toolbar's back behaviour, installs a client that
 * intercepts every navigation, and copies the order id into the shared companion field that the
 * client later reads. Each intercepted link either loads in the same WebView, opens an external
 * app, or changes the fragment back stack.
 */
@file:JvmName("PaymentFragmentKt")

package ru.zalvilor.app.ui.shop.payment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.common.showCustomDialogNoticeWithResult
import ru.zalvilor.app.common.showCustomDialogWithResultListener
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.replaceFragmentWithBackStack
import ru.zalvilor.app.ui.food.history.FoodHistoryOrderInfoFragment
import ru.zalvilor.app.ui.shop.ShopFragment

/**
 * Argument key for the page URL; initWebView reads it with an empty-string default.
 */
const val PAYMENT_URL = "PAYMENT_URL"

/**
 * Argument key for the order id, copied into the companion orderId when the WebView is set up.
 */
const val ORDER_ID = "ORDER_ID"

/**
 * Argument key for the flag that decides whether toolbar back asks for confirmation and rebuilds
 * the shop screen.
 */
const val FROM_SHOP = "FROM_SHOP"

class PaymentFragment : Fragment() {

    companion object {
        /**
         * Shared by every instance of this fragment, so the most recently set-up instance's id
         * wins; it is read when an intercepted link opens the order details screen.
         */
        var orderId = ""
        @JvmStatic
        fun newInstance(
            url: String,
            orderId: String,
            fromShop: Boolean = false,
        ): PaymentFragment {
            return PaymentFragment().apply {
                arguments = Bundle().apply {
                    putString(PAYMENT_URL, url)
                    putString(ORDER_ID, orderId)
                    putBoolean(FROM_SHOP, fromShop)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contextThemeWrapper: Context
        // The theme comes from stored preferences, not from the activity, so the layout is
        // inflated through a themed clone of the inflater.
        if (Preferences(requireContext()).isDarkTheme()) {
            contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.AppThemeMyDark)
        } else {
            contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.AppThemeMy)
        }
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL argument becomes an empty string rather than null.
        initWebView(requireArguments().getString(PAYMENT_URL, ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("tag", "PaymentFragment onDestroy  ")
    }

    private fun initWebView(url: String?) {

        // The toolbar is shown only when the URL contains "payment.php" or starts with one of the
        // two listed hosts; any other URL hides the toolbar.
        if (url?.contains("payment.php") == true ||
            url!!.contains("https://alfa.rbsuat.com") ||
            url.contains("https://pay.alfabank.ru")
        ) {
            requireView().findViewById<TextView>(R.id.text_payment_web_view).text = "Оплата"
            requireView().findViewById<Toolbar>(R.id.toolbar_payment_web_view)
                .setNavigationIcon(R.drawable.ic_arrow_left)
            requireView().findViewById<Toolbar>(R.id.toolbar_payment_web_view)
                .setNavigationOnClickListener {
                    // From the shop, back asks for confirmation first. On confirm it pops
                    // everything up to and including the "openMainShop" entry, then pushes a new
                    // ShopFragment under the same name, so the user returns to a fresh shop
                    // screen.
                    if (requireArguments().getBoolean(FROM_SHOP)) {
                        showCustomDialogWithResultListener(
                            title = "Внимание",
                            message = "Оплата будет отменена.\n" +
                                    "Вы сможете найти свой заказ и оплатить его позже " +
                                    "в разделе «Мои заказы» в профиле.\n" +
                                    "Вы уверены, что хотите продолжить?",
                            manager = requireActivity().supportFragmentManager,
                            response = {
                                requireActivity().supportFragmentManager.popBackStack(
                                    "openMainShop",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                                replaceFragmentWithBackStack(
                                    R.id.main_container,
                                    ShopFragment(),
                                    0,
                                    "openMainShop",
                                )
                            }
                        )
                    } else {
                        // Not from the shop: back removes only the top back-stack entry.
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar_payment_web_view).visibility = View.GONE
        }

        requireView().findViewById<WebView>(R.id.paymentWebView)
            .setWebChromeClient(WebChromeClient())
        requireView().findViewById<WebView>(R.id.paymentWebView)
            .setWebViewClient(object : WebViewClient() {

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest
                ): Boolean {
                    Log.i("tag", "shouldOverrideUrlLoading " + request.url + " ")
                    if (request?.url != null) {
                        // When the page navigates to a URL containing "payment.php", the payment
                        // screen is left by popping one back-stack entry.
                        if (request.url.toString().contains("payment.php")) {
                            requireActivity().supportFragmentManager.popBackStack()
                        } else if (request.url.toString().contains("//qr.nspk.ru")) {
                            // The link is passed to the system as a VIEW intent. If no app can
                            // handle it, a notice is shown, and dismissing it steps the WebView
                            // back one page when it has history.
                            val intent =
                                Intent(Intent.ACTION_VIEW, request.url)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                showCustomDialogNoticeWithResult(
                                    title = "",
                                    message = "Приложение банка не найдено. Пожалуйста, установите его.",
                                    manager = requireActivity().supportFragmentManager,
                                    response = {
                                        if (view?.canGoBack() == true) {
                                            view.goBack()
                                        }
                                    }
                                )
                            }
                        } else if (request.url.toString().contains("alfabank://webFeature")) {
                            // Same VIEW-intent handoff, but a failure only shows a notice and
                            // leaves the WebView where it is.
                            val intent =
                                Intent(Intent.ACTION_VIEW, request.url)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                showCustomDialogNotice(
                                    title = "",
                                    message = "На данном устройстве не установлено приложение Альфа Банк",
                                    manager = requireActivity().supportFragmentManager,
                                )
                            }
                        } else if (request.url.toString().contains("mirpay")) {
                            // If the package is installed, its launcher intent is started; a null
                            // launch intent does nothing.
                            if (appInstalledOrNot()) {
                                val packageManager: PackageManager = requireActivity().packageManager
                                val intent: Intent? =
                                    packageManager.getLaunchIntentForPackage("ru.nspk.mirpay")
                                if (intent != null) {
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                    requireContext().startActivity(intent)
                                }
                            } else {
                                // Not installed: open the same link over https instead
                                val replaceAppLink = request.url.toString().replace("mirpay", "https")
                                val intent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse(replaceAppLink))
                                startActivity(intent)
                            }
                        } else if (request.url.toString()
                                .contains("https://my.sportclub.example/lc/orders")
                        ) {
                            // orderId is parsed with toInt(), so this branch expects the id passed
                            // to newInstance to be numeric. The screen is added to the back stack
                            // so back returns here.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.main_container,
                                    FoodHistoryOrderInfoFragment.newInstance(orderId.toInt(), false)
                                )
                                .addToBackStack(null)
                                .commit()
                        } else if (request.url.toString().contains("https://www.sportclub.example/")) {
                            // Pops the back stack up to and including the entry named "арена".
                            requireActivity().supportFragmentManager
                                .popBackStack("арена", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        } else{
                            // Any other link is loaded into this same WebView, because returning
                            // true below stops the WebView from loading it itself. requireView
                            // throws if the view is already gone, and the catch logs that instead
                            // of crashing.
                            try {
                                if (requireView().findViewById<WebView>(R.id.paymentWebView) != null) {
                                    requireView().findViewById<WebView>(R.id.paymentWebView)
                                        .loadUrl(request.url.toString())
                                }
                            } catch (e: Exception) {
                                Log.i("tag", "shouldOverrideUrlLoading Exception $e ")
                            }
                        }

                    }
                    // Always returns true, so the WebView never follows a link on its own; every
                    // navigation goes through the branches above.
                    return true
                }


            })

        // JavaScript and DOM storage are enabled before the first loadUrl, so the initial page
        // already has them.
        requireView().findViewById<WebView>(R.id.paymentWebView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.paymentWebView).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.paymentWebView).loadUrl(url!!)
        // Navigation callbacks arrive after this method returns, so by the time a link is
        // intercepted the shared orderId holds this fragment's argument.
        orderId = ""
        orderId = requireArguments().getString(ORDER_ID, "")
    }

    /**
     * Returns true when the package manager finds the package, and false when it throws
     * NameNotFoundException.
     */
    private fun appInstalledOrNot(): Boolean {
        val packageManager = requireActivity().packageManager
        try {

            // API 33 and later use the PackageInfoFlags overload; older versions use the int-flags
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    "ru.nspk.mirpay",
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
                )
            } else {
                packageManager.getPackageInfo("ru.nspk.mirpay", PackageManager.GET_ACTIVITIES)
            }
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.i("tag", "PackageManager.NameNotFoundException $e")
        }
        return false
    }


}
