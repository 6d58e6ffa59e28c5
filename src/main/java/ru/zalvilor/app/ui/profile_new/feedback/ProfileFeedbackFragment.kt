/*
 * Shows the feedback screen. The layout is inflated in onCreateView, and once the view exists the
 * toolbar and the content views are set up. The toolbar's back button removes this screen by
 * popping the activity's fragment back stack.
 */
package ru.zalvilor.app.ui.profile_new.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.MvpAppCompatFragment
import kotlin.jvm.JvmStatic
import ru.zalvilor.app.R

class ProfileFeedbackFragment: MvpAppCompatFragment() {

    companion object{
        /**
         * Fragments are created through this factory with an empty arguments Bundle, so any later
         * argument reads find a non-null Bundle.
         */
        @JvmStatic
        fun newInstance() : ProfileFeedbackFragment{
            return ProfileFeedbackFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_feedback, container, false)
    }

    /**
     * Both setup steps need requireView(), which throws until onCreateView has returned a view, so
     * they have to run here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.feedback_toolbar)
            .setNavigationOnClickListener {
                // Popping the activity's fragment manager returns to whatever screen added this
                // fragment.
                requireActivity().supportFragmentManager.popBackStack()
            }
    }

    private fun initView() {

        val sendTextView = requireView().findViewById<TextView>(R.id.feedback_send_textView)
        val editTextTextMultiLine = requireView().findViewById<EditText>(R.id.feedback_editTextTextMultiLine)
    }
}
