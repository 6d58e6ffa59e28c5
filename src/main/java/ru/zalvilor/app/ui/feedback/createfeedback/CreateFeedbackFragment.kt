/*
 * Shows the screen for starting a feedback request on one topic. The topic name comes in through
 * the fragment arguments and is read in onCreate. In onViewCreated it sets the header icon and
 * text and the two-tab pager. The toolbar belongs to the host FeedBackActivity, and this fragment
 * only retitles it and makes its navigation button go back. onCreate must store questionName
 * before init reads it, and init runs only after inflation because it finds every view through
 * requireView.
 */
package ru.zalvilor.app.ui.feedback.createfeedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2

import com.arellomobile.mvp.MvpAppCompatFragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.feedback.FeedBackActivity
import ru.zalvilor.app.ui.feedback.createfeedback.view_pager.PageFragmentAdapter

class CreateFeedbackFragment : MvpAppCompatFragment() {

    /**
     * Topic name read from the arguments; it stays null if the fragment was created without them.
     */
    private var questionName: String? = null
    private lateinit var pageAdapter: PageFragmentAdapter
    companion object {
        /**
         * Bundle key that newInstance writes the topic under and onCreate reads it back from.
         */
        private const val TYPE = "question"

        @JvmStatic
        fun newInstance(questionName: String) = CreateFeedbackFragment().apply {
            arguments = Bundle().apply {
                putString(TYPE, questionName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            questionName = it.getString(TYPE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the host to be FeedBackActivity; any other host throws
        // ClassCastException here.
        initToolbar((activity as FeedBackActivity).getToolbar())
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_feedback, container, false)
    }

    private fun init(){
        pageAdapter = PageFragmentAdapter(this)
        // The non-null assertion throws if no topic argument was supplied, as when the fragment is
        // not built through newInstance.
        matchIcon(questionName!!)

        requireView().findViewById<TextView>(R.id.text_topic_question).text = questionName

        requireView().findViewById<ViewPager2>(R.id.pager_feedback).adapter = pageAdapter
        // Tab titles are picked by position from a two-element array, which must stay in step with
        // the adapter's item count of 2.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout_feedback),
            requireView().findViewById<ViewPager2>(R.id.pager_feedback)){ tab, position ->
            tab.text = arrayOf("Обращение", "Вопросы")[position]
        }.attach()
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.title = "Создать обращение"
        toolbar.setNavigationOnClickListener {
            // Pops the activity's back stack, so the top fragment there, normally this one, is
            // removed.
            requireActivity().supportFragmentManager.popBackStack()
        }

    }

    private fun matchIcon(item: String){
        // A topic matching none of these strings calls setIcon for nothing, so the image keeps
        // whatever the layout gives it.
        when(item){
            "Абонимент" -> setIcon(R.drawable.ic_subscription_icon_feedback)
            "Программа лояльности" -> setIcon(R.drawable.ic_avan_card_feedback)
            "Интернет Магазин" -> setIcon(R.drawable.ic_e_shop_feedback)
            "Билеты" -> setIcon(R.drawable.ic_tickets_icon_feedback)
            "Другое" -> setIcon(R.drawable.ic_more_feedback)
            "Личный кабинет" -> setIcon(R.drawable.ic_avatar_history_feedback)
            "Аккаунт заблокирован" -> setIcon(R.drawable.ic_block_feedback)
            "Возврат билетов/абониментов" -> setIcon(R.drawable.ic_back_tickets_feedback)
            "Промокоды" -> setIcon(R.drawable.ic_promo_code_feedback)
        }
    }

    private fun setIcon(drawable: Int){
        // Glide binds the load to this fragment's lifecycle.
        Glide.with(this).load(drawable).into(requireView().findViewById<ImageView>(R.id.image_topic_question))
    }

}
