/*
 * Bottom sheet that lets the user pick one of up to three broadcast sources for a named event.
 * newInstance stores three URLs and a name in the fragment arguments. onViewCreated reads them and
 * hides the button for each URL that is an empty string. It wires each remaining button to open
 * BroadcastActivity with its URL and then dismiss the sheet.
 */
@file:JvmName("ChooseBroadcastDialogKt")

package ru.zalvilor.app.ui.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventKHLBroadcastClicked
import ru.zalvilor.app.domain.analytics.EventOmskBroadcastClicked
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

const val NAME = "NAME"

const val URL = "URL"

const val URL_KHL = "URL_KHL"

const val URL_MATCH_TV = "URL_MATCH_TV"

class ChooseBroadcastDialog: MvpBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_choose_broadcast, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments come from newInstance; getString returns null for a key that was never set.
        val url = requireArguments().getString(URL)
        val urlKhl = requireArguments().getString(URL_KHL)
        val urlMatchTv = requireArguments().getString(URL_MATCH_TV)
        val name = requireArguments().getString(NAME)

        // Only the exact empty string counts as absent. Without Match TV, the KHL button takes the
        // bg_button_buy_for_points background and white text; if urlKhl is also empty, the check
        // below hides it anyway.
        if (urlMatchTv == "") {
            requireView().findViewById<TextView>(R.id.btnWatchMatch)
                .visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnWatchKHL)
                .background = resources.getDrawable(R.drawable.bg_button_buy_for_points)
            requireView().findViewById<TextView>(R.id.btnWatchKHL)
                .setTextColor(resources.getColor(R.color.white))
        }

        if (url == "") {
            requireView().findViewById<TextView>(R.id.btnWatchChannel)
                .visibility = View.GONE
        }

        if (urlKhl == "") {
            requireView().findViewById<TextView>(R.id.btnWatchKHL)
                .visibility = View.GONE
        }

        // Fetched once with the application context and shared by the two click listeners that log
        // events.
        val fb = FirebaseAnalytics.getInstance(requireContext().applicationContext)
        val dialog = this
        requireView().findViewById<ImageView>(R.id.imageWatchDismiss).setOnClickListener {
            dialog.dismiss()
        }
        // Logs the click to Analytics with the name and to Firebase as KHL_broadcast_opened with
        // content_name, then opens the KHL URL and dismisses the sheet; name must be non-null
        // here.
        requireView().findViewById<TextView>(R.id.btnWatchKHL).setOnClickListener {
            Analytics.sendEvent(EventKHLBroadcastClicked(name!!))
            val bundle = Bundle().apply {
                putString("content_name", name)
            }
            fb.logEvent("KHL_broadcast_opened", bundle)
            requireContext().let { context ->
                BroadcastActivity.newInstance(
                    context = context,
                    url = urlKhl!!,
                    toolbarTitle = "Трансляция"
                )
            }
            dialog.dismiss()
        }
        // Same sequence as the KHL button, with the Omsk event and the url argument.
        requireView().findViewById<TextView>(R.id.btnWatchChannel).setOnClickListener {
            Analytics.sendEvent(EventOmskBroadcastClicked(name!!))
            val bundle = Bundle().apply {
                putString("content_name", name)
            }
            fb.logEvent("Omsk_broadcast_opened", bundle)
            requireContext().let { context ->
                BroadcastActivity.newInstance(
                    context = context,
                    url = url!!,
                    toolbarTitle = "Трансляция"
                )
            }
            dialog.dismiss()
        }
        // Opens the Match TV URL without logging any event, then dismisses.
        requireView().findViewById<TextView>(R.id.btnWatchMatch).setOnClickListener {
            requireContext().let { context ->
                BroadcastActivity.newInstance(
                    context = context,
                    url = urlMatchTv!!,
                    toolbarTitle = "Трансляция"
                )
            }
            dialog.dismiss()
        }
    }

    /**
     * Applies BottomSheetStyle to the dialog this fragment shows.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }

    companion object {
        /**
         * The parameter order differs from the storage order, but each value goes under its own
         * key. Pass an empty string for any source that should not get a button.
         */
        fun newInstance(url: String, url_khl: String, url_match_tv: String, name: String): ChooseBroadcastDialog {
            val dialog = ChooseBroadcastDialog()
            val arg = Bundle()
            arg.putString(URL_KHL, url_khl)
            arg.putString(URL, url)
            arg.putString(URL_MATCH_TV, url_match_tv)
            arg.putString(NAME, name)
            dialog.arguments = arg
            return dialog
        }
    }
}
