/*
 * Shows the contact step of a feedback form: name and email EditText fields, a send button and a
 * link that opens a personal data dialog. Once the view exists, init asks the presenter for
 * contact data, which comes back through loadContactData and fills both fields, and then wires the
 * click and text listeners. The send click requires both fields to be filled and the email to
 * match the platform email pattern, and it reports the outcome with a toast. The text watchers
 * switch the send button's background as the fields change.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.feedback.createfeedback.bottom_sheet.PersonalDataDialog
import ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.mvp.AppealFragmentPagePresenter
import ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.mvp.AppealFragmentPageView

class AppealFragmentPage : MvpAppCompatFragment(), AppealFragmentPageView {

    /**
     * Filled by the MVP library through AppealFragmentPage$$PresentersBinder; reading it before
     * then throws because it is lateinit.
     */
    @InjectPresenter
    lateinit var presenter: AppealFragmentPagePresenter

    companion object {
        /**
         * Attaches an empty Bundle, so arguments is non-null for any fragment built through this
         * factory.
         */
        @JvmStatic
        fun newInstance(): AppealFragmentPage {
            val fragment = AppealFragmentPage()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here rather than in onCreateView because it reaches every widget through
        // requireView, which throws until onCreateView has returned the view.
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_appeal_page, container, false)

    private fun init() {
        // The data does not come back as a return value; it arrives later as a loadContactData
        // call through the presenter's view state.
        presenter.loadContactFeedback()

        requireView().findViewById<TextView>(R.id.text_condition_feedback).setOnClickListener {
            // The dialog is shown on the activity's fragment manager with a null tag, so repeated
            // taps can each add another dialog.
            PersonalDataDialog().show(requireActivity().supportFragmentManager, null)
        }
        requireView().findViewById<TextView>(R.id.text_button_send_feedback).setOnClickListener {

            // Emptiness is checked before the email format; whitespace counts as text, so a name
            // of one space passes this step.
            if (requireView().findViewById<EditText>(R.id.edit_text_name_contacts_feedback).text.length != 0 && requireView().findViewById<EditText>(
                    R.id.edit_text_email_contacts_feedback
                ).text.length != 0
            ) {
                // Matches the whole email text against the platform pattern; for example, text
                // with no "@" and domain fails and shows the invalid toast.
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(requireView().findViewById<EditText>(R.id.edit_text_email_contacts_feedback).text)
                        .matches()
                ) {
                    Toast.makeText(context, "Email address not valid", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Успешно", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(
                    context,
                    "Заполните обязательные поля с *",
                    Toast.LENGTH_SHORT
                ).show()

            }
        }
        // After each edit the button gets the filled background only if this field now has text
        // and both fields do, and it gets the other background if this field became empty. If this
        // field has text but the email is still empty, the background stays as it was. For
        // example, typing a name while the email is empty changes nothing; typing the first email
        // character then sets the filled background.
        requireView().findViewById<EditText>(R.id.edit_text_name_contacts_feedback).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                if (text!!.length > 0) {
                    if (requireView().findViewById<EditText>(R.id.edit_text_name_contacts_feedback).text.length > 0 && requireView().findViewById<EditText>(
                            R.id.edit_text_email_contacts_feedback
                        ).text.length > 0
                    ) {
                        requireView().findViewById<TextView>(R.id.text_button_send_feedback)
                            .setBackgroundResource(R.drawable.bg_button_history_feed_back)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.text_button_send_feedback)
                        .setBackgroundResource(R.drawable.bg_button_feedback_question_type)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Mirror of the name watcher, so either field can complete the pair or clear it.
        requireView().findViewById<EditText>(R.id.edit_text_email_contacts_feedback).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                if (text!!.length > 0) {
                    if (requireView().findViewById<EditText>(R.id.edit_text_name_contacts_feedback).text.length > 0 && requireView().findViewById<EditText>(
                            R.id.edit_text_email_contacts_feedback
                        ).text.length > 0
                    ) {
                        requireView().findViewById<TextView>(R.id.text_button_send_feedback)
                            .setBackgroundResource(R.drawable.bg_button_history_feed_back)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.text_button_send_feedback)
                        .setBackgroundResource(R.drawable.bg_button_feedback_question_type)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Puts index 0 in the name field and index 1 in the email field; an empty array leaves both
     * fields unchanged. setText fires the text watchers once they are attached, so filling both
     * fields here also switches the button background.
     */
    override fun loadContactData(contacts: Array<String>) {
        if (contacts.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.edit_text_name_contacts_feedback)
                .setText(contacts[0])
            requireView().findViewById<EditText>(R.id.edit_text_email_contacts_feedback)
                .setText(contacts[1])
        }
    }

    override fun onError() {}
    override fun sendAppeal() {}
}
