/*
 * Shows the questions tab of the create-feedback pager as a scrolling list. The layout is inflated
 * in onCreateView, and onViewCreated then calls init. init gives the RecyclerView a linear layout
 * manager and a QuestionPageAdapter built from a fixed list of Question items.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.feedback.Adapters.Question
import ru.zalvilor.app.ui.feedback.Adapters.QuestionPageAdapter

class QuestionsFragmentPage : Fragment() {
    /**
     * Assigned only in init, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: QuestionPageAdapter

    companion object {
        @JvmStatic
        fun newInstance() =
            QuestionsFragmentPage().apply {
                // Carries no values; the pager adapter builds this page with its constructor
                // instead.
                arguments = Bundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_questions_page, container, false)
    }

    private fun init(){
        // A LinearLayoutManager with default settings stacks the items in one vertical column.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_question_page).layoutManager = LinearLayoutManager(context)

        // The questions are written into the code, so they show in this order whatever topic was
        // chosen on the parent screen.
        adapter = QuestionPageAdapter(listOf(Question("Что дает карта лояльности?" ), Question("Что нужно для того, чтобы получить карту лояльности?"),
            Question("Как получить карту привилегий?"), Question("Могу ли я обменять карту лояльности на товар?" ), Question("Что дает карта лояльности?" ),
            Question("Что нужно для того, чтобы получить карту лояльности?")), click = {
        } )
        requireView().findViewById<RecyclerView>(R.id.recycler_view_question_page).adapter = adapter

    }

}
