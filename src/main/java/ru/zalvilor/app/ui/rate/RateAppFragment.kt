/*
 * Shows a rating bottom sheet in which tapping one of five stars switches the layout between two
 * paths: one to three stars reveal a message field and a send button, while four or five stars
 * reveal a button that opens the app's store page. Sending first asks PushControllerImpl for a
 * token. Inside that callback it hands the star count, the stored email, the token and the message
 * to RatePresenter. The presenter answers through onSuccess or onError, each of which shows a
 * toast and closes the sheet. changeHeight relies on the bottom sheet container that showDialog
 * captures when the dialog is shown.
 */
package ru.zalvilor.app.ui.rate

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import kotlin.concurrent.thread

import ru.zalvilor.app.PushControllerImpl
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment
import ru.zalvilor.app.ui.rate.mvp.RateMvpView
import ru.zalvilor.app.ui.rate.mvp.RatePresenter

class RateAppFragment : MvpBottomSheetDialogFragment(), RateMvpView {

    /**
     * Moxy fills this through RateAppFragment$$PresentersBinder, and as a lateinit it throws if
     * read before that binding.
     */
    @InjectPresenter
    lateinit var presenter: RatePresenter

    /**
     * Height of the rate_fragment layout in pixels, as last measured by changeHeight, which
     * applies it as the peek height; it is 0 until the first star tap.
     */
    private var dynamicHeight = 0
    /**
     * Assigned only inside the on-show listener set up by showDialog, and reading it before the
     * dialog has been shown throws because it is lateinit.
     */
    private lateinit var bottomSheet: FrameLayout
    /**
     * Starts at 0 and is set to 1, 2 or 3 by the matching star listeners, the taps that reveal the
     * send button; the send callback reads it.
     */
    var stars = 0

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_rate, container, false)

    /**
     * Called through RateMvpView once rateApp completes, and both the success and error paths
     * close the sheet after the toast.
     */
    override fun onSuccess() {
        toast("Спасибо за отзыв!")
        dismiss()
    }

    override fun onError() {
        toast("Произошла ошибка при отправке отзыва.")
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before the dialog is shown, since DialogFragment shows its dialog in onStart,
        // so the on-show listener is in place to capture the sheet container.
        showDialog()

        // The close icon and the late text both only dismiss the sheet, and nothing is sent.
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.late).setOnClickListener {
            dismiss()
        }

        // The ?. skips attaching the listener if the layout has no view with this id, instead of
        // throwing.
        requireView().findViewById<ImageView>(R.id.button)?.setOnClickListener {
            val appPackageName =
                requireActivity().packageName
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
            // Runs after either branch, so the sheet closes once a store page has been launched.
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.button_send).setOnClickListener {
            // Only a zero-length message is rejected here; the field is read again inside the
            // token callback, so any edits made while waiting for the token are the text that gets
            // sent.
            if (requireView().findViewById<TextInputEditText>(R.id.message).text.toString()
                    .isEmpty()
            ) {
                toast("Опишите пожалуйста Вашу проблему.")
            } else {
                val pushController = PushControllerImpl()
                // The rating is sent only once a token arrives. The callback reads the activity,
                // view and message at that moment, so it does nothing once the view is gone.
                pushController.getToken(requireContext()) {
                    if (view == null || activity == null) return@getToken
                    // Arguments in order: the star count, the email saved under key email in
                    // sharedPrefs (with an empty-string default), the token passed to the callback
                    // as it, a fixed string literal, and the message with trailing whitespace
                    // removed.
                    presenter.rateApp(
                        stars,
                        requireActivity().getSharedPreferences(
                            "sharedPrefs",
                            Context.MODE_PRIVATE
                        ).getString(
                            "email",
                            ""
                        )!!,
                        it,
                        "2.28",
                        requireView().findViewById<TextInputEditText>(R.id.message).text.toString()
                            .trimEnd()
                    )
                }
            }
        }

        // Stars one to three share one layout: hide the late text and the store button, show the
        // send button, prompt and input, then fill every star up to the tapped one with
        // ic_star_selected and the rest with ic_star; for example, tapping star2 fills star1 and
        // star2 and sets stars to 2.
        requireView().findViewById<ImageView>(R.id.star1).setOnClickListener {
            // changeHeight is called before the visibility changes below, but its measurement is
            // queued and runs only after this listener returns.
            changeHeight()
            requireView().findViewById<TextView>(R.id.late).visible(false)
            requireView().findViewById<ImageView>(R.id.button).visible(false)
            requireView().findViewById<TextView>(R.id.button_text).visible(false)
            requireView().findViewById<ImageView>(R.id.button_send).visible(true)
            requireView().findViewById<TextView>(R.id.button_send_text).visible(true)
            requireView().findViewById<TextView>(R.id.describe).visible(true)
            requireView().findViewById<TextInputLayout>(R.id.describe_input).visible(true)
            requireView().findViewById<ImageView>(R.id.star1)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star2)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            requireView().findViewById<ImageView>(R.id.star3)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            requireView().findViewById<ImageView>(R.id.star4)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            requireView().findViewById<ImageView>(R.id.star5)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            stars = 1
        }

        requireView().findViewById<ImageView>(R.id.star2).setOnClickListener {
            changeHeight()
            requireView().findViewById<TextView>(R.id.late).visible(false)
            requireView().findViewById<ImageView>(R.id.button).visible(false)
            requireView().findViewById<TextView>(R.id.button_text).visible(false)
            requireView().findViewById<ImageView>(R.id.button_send).visible(true)
            requireView().findViewById<TextView>(R.id.button_send_text).visible(true)
            requireView().findViewById<TextView>(R.id.describe).visible(true)
            requireView().findViewById<TextInputLayout>(R.id.describe_input).visible(true)
            requireView().findViewById<ImageView>(R.id.star1)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star2)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star3)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            requireView().findViewById<ImageView>(R.id.star4)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            requireView().findViewById<ImageView>(R.id.star5)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            stars = 2
        }

        requireView().findViewById<ImageView>(R.id.star3).setOnClickListener {
            changeHeight()
            requireView().findViewById<TextView>(R.id.late).visible(false)
            requireView().findViewById<ImageView>(R.id.button).visible(false)
            requireView().findViewById<TextView>(R.id.button_text).visible(false)
            requireView().findViewById<ImageView>(R.id.button_send).visible(true)
            requireView().findViewById<TextView>(R.id.button_send_text).visible(true)
            requireView().findViewById<TextView>(R.id.describe).visible(true)
            requireView().findViewById<TextInputLayout>(R.id.describe_input).visible(true)
            requireView().findViewById<ImageView>(R.id.star1)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star2)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star3)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star4)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            requireView().findViewById<ImageView>(R.id.star5)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
            stars = 3
        }

        // Stars four and five reverse the form: the store button and its text show, the send
        // controls, prompt and input hide, and four or five stars are filled.
        requireView().findViewById<ImageView>(R.id.star4).setOnClickListener {
            changeHeight()
            requireView().findViewById<TextView>(R.id.late).visible(false)
            requireView().findViewById<ImageView>(R.id.button).visible(true)
            requireView().findViewById<TextView>(R.id.button_text).visible(true)
            requireView().findViewById<ImageView>(R.id.button_send).visible(false)
            requireView().findViewById<TextView>(R.id.button_send_text).visible(false)
            requireView().findViewById<TextView>(R.id.describe).visible(false)
            requireView().findViewById<TextInputLayout>(R.id.describe_input).visible(false)
            requireView().findViewById<ImageView>(R.id.star1)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star2)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star3)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star4)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star5)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star))
        }

        requireView().findViewById<ImageView>(R.id.star5).setOnClickListener {
            changeHeight()
            requireView().findViewById<TextView>(R.id.late).visible(false)
            requireView().findViewById<ImageView>(R.id.button).visible(true)
            requireView().findViewById<TextView>(R.id.button_text).visible(true)
            requireView().findViewById<ImageView>(R.id.button_send).visible(false)
            requireView().findViewById<TextView>(R.id.button_send_text).visible(false)
            requireView().findViewById<TextView>(R.id.describe).visible(false)
            requireView().findViewById<TextInputLayout>(R.id.describe_input).visible(false)
            requireView().findViewById<ImageView>(R.id.star1)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star2)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star3)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star4)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
            requireView().findViewById<ImageView>(R.id.star5)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_star_selected))
        }
    }

    // Keeps a reference to the bottom sheet container once the dialog is shown
    private fun showDialog() {
        // The listener runs each time the dialog is shown and re-reads design_bottom_sheet, the
        // Material container that BottomSheetBehavior is attached to.
        dialog!!.setOnShowListener { dialog ->
            val d = dialog as AppCompatDialog

            bottomSheet = d.findViewById(R.id.design_bottom_sheet)!!

            // The cast throws a ClassCastException if the container's parent is not a
            // CoordinatorLayout.
            val coordinator: CoordinatorLayout = bottomSheet.parent as CoordinatorLayout

            // Requesting layout on the coordinator's parent makes the sheet be measured and laid
            // out again once it is shown.
            coordinator.parent.requestLayout()
        }
    }

    // Sets the bottom sheet peek height to the current height of the content
    private fun changeHeight() {
        // runOnUiThread, called from this background thread, posts the block instead of running it
        // inline, so it executes after the calling star listener has finished its visibility
        // changes; if the fragment has no activity at that point, nothing is queued.
        thread {
            activity?.runOnUiThread {
                // The whole rate_fragment height becomes the peek height, so a layout measured at
                // 900 px gives a collapsed sheet 900 px tall.
                dynamicHeight = requireView().findViewById<RelativeLayout>(R.id.rate_fragment).height
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.peekHeight = dynamicHeight
            }
        }
    }
}
