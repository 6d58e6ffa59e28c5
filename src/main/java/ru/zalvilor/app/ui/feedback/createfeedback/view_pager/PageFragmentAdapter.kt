/*
 * Supplies the pages of the create-feedback pager. Position 0 builds a fresh appeal page, and
 * every other position builds a questions page. The fixed count of 2 matches the two tab titles.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import ru.zalvilor.app.ui.feedback.createfeedback.CreateFeedbackFragment
import ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.AppealFragmentPage

class PageFragmentAdapter(fragment: CreateFeedbackFragment): FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment {
        return when(position){
            0 -> AppealFragmentPage()
            else -> QuestionsFragmentPage()

        }
    }
}
