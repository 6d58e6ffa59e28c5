/*
 * Shows the feedback history screen. When the view is created it shows a progress bar, asks the
 * injected presenter for the history, and sets up the host activity's toolbar and a button that
 * opens the question-type screen. The presenter replies through the MainFeedbackView callbacks.
 * These hide the progress bar and then either fill the list or show the empty placeholder, which
 * is also used on error. The presenter field is filled by the binder class in this package when
 * the fragment runs super.onCreate.
 */
package ru.zalvilor.app.ui.feedback.main_feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter

import kotlin.jvm.JvmStatic

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.feedback.Adapters.FeedBackItem
import ru.zalvilor.app.ui.feedback.Adapters.HistoryFeedBackAdapter
import ru.zalvilor.app.ui.feedback.FeedBackActivity
import ru.zalvilor.app.ui.feedback.main_feedback.mvp.MainFeedbackPresenter
import ru.zalvilor.app.ui.feedback.main_feedback.mvp.MainFeedbackView
import ru.zalvilor.app.ui.feedback.questiontype.QuestionTypeFragment

class MainFeedBackFragment : MvpAppCompatFragment(), MainFeedbackView {

    companion object {
        @JvmStatic
        fun newInstance(): MainFeedBackFragment {
            // An empty Bundle is set so that arguments is never null, even though nothing is put
            // in it.
            return MainFeedBackFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Assigned by the library through the binder's bind method. Reading it before super.onCreate
     * has run throws an uninitialized-property error.
     */
    @InjectPresenter
    lateinit var presenter: MainFeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Assigned only in initRecyclerView, so it stays uninitialized when the history is empty or
     * fails to load.
     */
    lateinit var adapter: HistoryFeedBackAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown before the request so the list, the placeholder and the create button stay hidden
        // until a callback calls showLoading(false).
        showLoading(true)
        presenter.getHistoryList()
        // The cast assumes the host is FeedBackActivity and throws ClassCastException under any
        // other activity.
        initToolbar((activity as FeedBackActivity).getToolbar())
        requireView().findViewById<TextView>(R.id.text_button_create_massage).setOnClickListener {
            // Adding the transaction to the back stack means Back returns to this history screen
            // instead of leaving it.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.feed_back_container, QuestionTypeFragment.newInstance())
                .addToBackStack(null).commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_main_feed_back, container, false)
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.title = "Служба поддержки"
        // The navigation button finishes the whole activity rather than popping the fragment back
        // stack.
        toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
    }
    /**
     * The progress bar is visible only while loading, and the other three views take the opposite
     * state. So showLoading(false) shows both the list and the placeholder, and callers must then
     * hide one of them.
     */
    private fun showLoading(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.feedback_history_progress_bar).visible(isLoading)
        requireView().findViewById<ConstraintLayout>(R.id.history_no_items_container).visible(!isLoading)
        requireView().findViewById<RecyclerView>(R.id.recyclerHistoryFeedBack).visible(!isLoading)
        requireView().findViewById<TextView>(R.id.text_button_create_massage).visible(!isLoading)
    }

    private fun showHistoryNoItems() {
        requireView().findViewById<RecyclerView>(R.id.recyclerHistoryFeedBack).apply { visible(false) }
        requireView().findViewById<ConstraintLayout>(R.id.history_no_items_container).visible(true)
    }

    /**
     * Each call builds a new layout manager and adapter, so a second delivery replaces the shown
     * list instead of adding to it.
     */
    private fun initRecyclerView(items: List<FeedBackItem>) {
        requireView().findViewById<ConstraintLayout>(R.id.history_no_items_container).visible(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerHistoryFeedBack).apply { visible(true) }
        requireView().findViewById<RecyclerView>(R.id.recyclerHistoryFeedBack).layoutManager =
            LinearLayoutManager(context)
        adapter = HistoryFeedBackAdapter(items)
        requireView().findViewById<RecyclerView>(R.id.recyclerHistoryFeedBack).adapter = adapter
    }

    /**
     * For example, the empty list the presenter posts goes to showHistoryNoItems, while a list of
     * three items is shown in the RecyclerView.
     */
    override fun onLoadFeedbackHistory(items: List<FeedBackItem>) {
        showLoading(false)
        if (items.isNotEmpty())
            initRecyclerView(items)
        else
            showHistoryNoItems()
    }

    /**
     * A failure is shown exactly like an empty history. The user sees the placeholder and gets no
     * error message.
     */
    override fun onErrorLoadFeedbackHistory() {
        showLoading(false)
        showHistoryNoItems()
    }
}
