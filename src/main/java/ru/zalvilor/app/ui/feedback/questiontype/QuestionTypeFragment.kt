/*
 * Shows a list of feedback topics, lets the user pick one, and opens the feedback form for the
 * chosen topic. Each new view asks the presenter for the topics, and the answer comes back through
 * onLoadQuestionType, which builds the list. Tapping a row marks it, stores its name and sets
 * enable. After that, the "next" text button replaces the container with CreateFeedbackFragment
 * and adds the change to the back stack.
 */
package ru.zalvilor.app.ui.feedback.questiontype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.feedback.Adapters.QuestionTypeAdapter
import ru.zalvilor.app.ui.feedback.Adapters.QuestionTypeItem
import ru.zalvilor.app.ui.feedback.FeedBackActivity
import ru.zalvilor.app.ui.feedback.createfeedback.CreateFeedbackFragment
import ru.zalvilor.app.ui.feedback.questiontype.mvp.QuestionTypePresenter
import ru.zalvilor.app.ui.feedback.questiontype.mvp.QuestionTypeView

class QuestionTypeFragment: MvpAppCompatFragment(),QuestionTypeView {
    /**
     * Name of the tapped topic. It is null until a row is tapped, and it is the value handed to
     * the next screen.
     */
    private var questionName: String? = null

    /**
     * Filled by the binder class in this package, which creates a new QuestionTypePresenter for
     * this field.
     */
    @InjectPresenter
    lateinit var presenter: QuestionTypePresenter

    // Set once a topic has been picked; gates the "next" button
    private var enable = false
    /**
     * Created in initRecyclerView only once a non-empty list arrives. The row click lambda reads
     * it back to mark the tapped item.
     */
    lateinit var adapter: QuestionTypeAdapter

    companion object {

        @JvmStatic
        fun newInstance(): QuestionTypeFragment = QuestionTypeFragment().apply {
            arguments = Bundle()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view has no row marked, so "next" waits for a fresh tap.
        questionName = null
        // The list arrives later through onLoadQuestionType, possibly replayed by the view state.
        presenter.getQuestionList()
        // The cast throws unless the host activity is a FeedBackActivity.
        initToolbar((activity as FeedBackActivity).getToolbar())

        view.findViewById<TextView>(R.id.text_button_type_topic_feedback)
            .setOnClickListener {
                // Taps made before any topic is chosen do nothing.
                if (enable) {
                    requireActivity().supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.feed_back_container,CreateFeedbackFragment.newInstance(questionName!!))
                            .addToBackStack(null)
                            .commit()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_question_type,container,false)

    override fun onResume() {
        super.onResume()
        // Recomputed on resume from the chosen topic, so a selection made earlier keeps "next"
        // working.
        enable = questionName != null
    }

    private fun initToolbar(toolbar: Toolbar){
        toolbar.title = "Выберите тему вопроса"
        toolbar.setNavigationOnClickListener {
            // Leaves this screen by undoing the last back stack entry.
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    private fun initRecyclerView(items: List<QuestionTypeItem>){
        (view
                ?.findViewById<RecyclerView>(R.id.recycler_view_question_type) as RecyclerView)
            .layoutManager = LinearLayoutManager(context)
        // For each tapped row, marks it as selected and redraws every row so the earlier mark
        // clears. It then stores the name, enables "next" and swaps the button background to show
        // it is active.
        adapter = QuestionTypeAdapter(items){
            adapter.selectedItem = it
            adapter.notifyDataSetChanged()
            questionName = it.name
            enable = true
            (view
                    ?.findViewById<TextView>(R.id.text_button_type_topic_feedback) as TextView)
                .setBackgroundResource(R.drawable.bg_button_history_feed_back)
        }
        (view
                ?.findViewById<RecyclerView>(R.id.recycler_view_question_type) as RecyclerView)
            .adapter = adapter
    }

    override fun onLoadQuestionType(items: List<QuestionTypeItem>) {
        // An empty list counts as a failed load and shows the error toast instead of an empty
        // list.
        if (!items.isNullOrEmpty()) {
            initRecyclerView(items)
        } else {
            onErrorLoadQuestionType()
        }
    }

    override fun onErrorLoadQuestionType() {
        // Reached both from the view state and directly from onLoadQuestionType on an empty list.
        Toast.makeText(context,"Error",Toast.LENGTH_SHORT).show()
    }

}
