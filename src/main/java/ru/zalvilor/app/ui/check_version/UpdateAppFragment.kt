/*
 * Shows an update prompt in one of two modes, chosen by the action argument. In "update" mode a
 * countdown runs, and the close button does nothing until the countdown ends; "force_update" mode
 * shows only a button that opens the market page. newInstance packs the action and the duration
 * into the arguments, which onViewCreated and startTimer read back. The countdown ticks from
 * MyTimerManager rewrite the timer text and finally set timerStopped.
 */
package ru.zalvilor.app.ui.check_version

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.arellomobile.mvp.MvpAppCompatFragment
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.showLink

private const val ACTION = "action"
private const val TIMER_DURATION = "timerDuration"

class UpdateAppFragment : MvpAppCompatFragment() {

    private val timer: MyTimerManager = MyTimerManager()
    /**
     * Set to true only by the -1 tick, which is what lets the close button pop the back stack.
     */
    private var timerStopped = false

    companion object {
        @JvmStatic
        fun newInstance(action: String, timerDuration: Long): UpdateAppFragment {
            return UpdateAppFragment().apply {
                arguments = Bundle().apply {
                    putString(ACTION, action)
                    putLong(TIMER_DURATION, timerDuration)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_check_version, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other or missing action leaves both containers as the layout defines them, with no
        // click listeners.
        when (requireArguments().getString(ACTION)) {
            "update" -> {
                requireView().findViewById<ConstraintLayout>(R.id.container_timer_update).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.container_force_update).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.update_app_text_open_market).setOnClickListener {
                    goToMarket()
                }
                startTimer()
                requireView().findViewById<ImageView>(R.id.update_app_image_close).setOnClickListener {
                    if (timerStopped) {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            }
            "force_update" -> {
                requireView().findViewById<ConstraintLayout>(R.id.container_timer_update).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.container_force_update).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.button_update_version).setOnClickListener {
                    goToMarket()
                }
            }
        }
        // Added with enabled set to false, so this callback does not intercept back presses; it is
        // removed with the view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {}

    }

    private fun goToMarket() {
        requireActivity().showLink("market://details?id=ru.zalvilor.app")
    }

    private fun startTimer() {
        // getLong returns 0 when the duration is missing, which gives a 0 tick and then -1 about a
        // second later.
        timer.startTimer(requireArguments().getLong(TIMER_DURATION)) { secondsRemaining ->
            if (secondsRemaining == -1L) {
                // INVISIBLE rather than GONE keeps the text's space in the layout.
                requireView().findViewById<TextView>(R.id.update_app_text_timer).visibility = View.INVISIBLE
                timer.stopTimer()
                timerStopped = true
            } else {
                // For example, 5 seconds left shows "5c".
                requireView().findViewById<TextView>(R.id.update_app_text_timer).text = "${secondsRemaining}c"
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling before the view goes away stops ticks from calling requireView, which throws
        // once there is no view.
        timer.stopTimer()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.stopTimer()
    }
}
