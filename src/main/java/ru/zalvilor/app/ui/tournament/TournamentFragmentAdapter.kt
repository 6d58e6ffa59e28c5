/*
 * Supplies the championship pages by position as matches, standings and an optional playoff page,
 * with their tab titles. The count is 2 or 3 from isShownPlayOff, which stays fixed for the
 * adapter's life.
 */
package ru.zalvilor.app.ui.tournament

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.zalvilor.app.ui.tournament.matches.MatchesFragment
import ru.zalvilor.app.ui.tournament.play_off.PlayOffFragment
import ru.zalvilor.app.ui.tournament.standing_statistics.StandingStatisticsFragment

class TournamentFragmentAdapter(fm: FragmentManager, private val isShownPlayOff: Boolean) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only for positions below getCount, and only when it has no
     * fragment stored for that position yet.
     */
    override fun getItem(position: Int) = when (position) {
        0 -> MatchesFragment()
        1 -> StandingStatisticsFragment()
        2 -> PlayOffFragment()
        else -> Fragment()
    }

    override fun getCount(): Int {
        return if (isShownPlayOff) 3
        else 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Матчи"
            1 -> "Таблица"
            2 -> "Плей-офф"
            else -> ""
        }
    }
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }
}
