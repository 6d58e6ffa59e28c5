/*
 * A bottom-sheet dialog collects a question and passes it to AskQuestionPresenter. The presenter
 * answers through onSuccessSendQuestion or onError, and both show a toast and close the sheet. The
 * product name comes in through the NAME_PRODUCT argument that newInstance sets. When that name is
 * missing or empty, the question goes through sendQuestionOnMain; otherwise it goes through
 * sendQuestion with the name attached. The sender is the stored e-mail, or the first and last name
 * when that e-mail is empty.
 */
package ru.zalvilor.app.ui.askquestiondialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.askquestiondialog.mvp.AskQuestionPresenter
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

const val NAME_PRODUCT = "NAME_PRODUCT"

class AskQuestionDialog : MvpBottomSheetDialogFragment(), AskQuestionMvpView {

    @InjectPresenter
    lateinit var presenter: AskQuestionPresenter

    /**
     * Holds the product name read from the arguments, and decides which presenter call is used.
     */
    var title: String? = ""

    override fun getTheme(): Int = R.style.BottomSheetStyle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ask_question, container, false)
    }

    companion object {
        /**
         * Stores the name in the arguments bundle so that onViewCreated can read it back,
         * including after the fragment is recreated.
         */
        fun newInstance(name: String): AskQuestionDialog {
            val fragment = AskQuestionDialog()
            val args = Bundle()
            args.putString(NAME_PRODUCT, name);
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or a missing key gives an empty string, so title is not null after this
        // line.
        title = arguments?.getString(NAME_PRODUCT).let {
            if (it == null) "" else it.toString()
        }
        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the inflated layout.
        val imageClose = getView()!!.findViewById<ImageView>(R.id.imageDialogAskExit)
        imageClose.setOnClickListener {
            dismiss()
        }

        val buttonSend = getView()!!.findViewById<TextView>(R.id.buttonSendQuestion)
        buttonSend.setOnClickListener {
            val message = getView()!!.findViewById<TextInputEditText>(R.id.messageAsk)
        // An empty field only shows a toast and keeps the click listener, so the user can type and
        // tap again.
        if (message.text!!.isEmpty()) {
            Toast.makeText(
                context,
                "Сообщение не может быть пустым",
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            // Reads the token stored under "hawkToken" and falls back to an empty string when
            // nothing is stored.
            val token =context!!.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getString("hawkToken", "")
            val messageString = message.text.toString()
            val email = Preferences(context!!).email
            // Without a stored e-mail the question is signed with the user's full name
            if (title.isNullOrEmpty()) {
                // email!! throws if Preferences yields null, but an empty e-mail falls back to
                // "firstName lastName".
                if (email!!.isEmpty()) {
                presenter.sendQuestionOnMain(
                    token!!,
                    messageString,
                    Preferences(context!!).firstName!! + " " + Preferences(context!!).lastName!!
                )

                } else {
                    presenter.sendQuestionOnMain(token!!, messageString, email)
                }
            } else {
                // This is the same sender choice as above, with the product title added for the
                // product-specific call.
                if (email!!.isEmpty()) {
                presenter.sendQuestion(
                    token!!,
                    messageString,
                    Preferences(context!!).firstName!! + " " + Preferences(context!!).lastName!!,
                    title!!
                )

                } else {
                    presenter.sendQuestion(token!!, messageString, email, title!!)
                }
            }
            // Removing the listener after one dispatch keeps repeated taps from sending the
            // question again while the request is pending.
            buttonSend.setOnClickListener(null)

            }
        }
    }

    override fun onSuccessSendQuestion() {
        toast("Вопрос успешно отправлен")
        dismiss()

    }

    /**
     * A failure also closes the sheet, so sending again means opening a new dialog.
     */
    override fun onError() {
        toast("Произошла ошибка при отправке вопроса")
        dismiss()

    }

}
