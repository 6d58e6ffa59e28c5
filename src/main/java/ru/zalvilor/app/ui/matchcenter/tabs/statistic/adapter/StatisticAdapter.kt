/*
 * Assembles the statistic list from ten delegates. twitterClick goes to both the title rows and
 * the live-tweet rows. The player callback is shared by the goal, penalty and event rows, and the
 * last-games callback goes only to LastGamesDelegate.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import ru.zalvilor.app.domain.statistic.StatisticItem

class StatisticAdapter(
        clickListener: LastGamesDelegate.OnLastGameClick,
        click: PenaltyDelegate.OnPlayerClick,
        twitterClick: (StatisticItem) -> Unit
) : ListDelegationAdapter<List<StatisticItem>>(){

    init {
        delegatesManager
                .addDelegate(TitleDelegate(clickListener = twitterClick))
                .addDelegate(TwitterLiveDelegate(tweetClick = twitterClick))
                .addDelegate(GoalDelegate(clickListener = click))
                .addDelegate(PenaltyDelegate(clickListener = click))
                .addDelegate(StatisticDelegate())
                .addDelegate(TimelineHeaderDelegate())
                .addDelegate(EventDelegate(clickListener = click))
                .addDelegate(LastMeetsDelegate())
                .addDelegate(LastGamesHeaderDelegate())
                .addDelegate(LastGamesDelegate(clickListener))
    }

    override fun setItems(items: List<StatisticItem>?) {
        super.setItems(items)
        // The whole list is redrawn after each replacement.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so an item's id changes whenever the item moves to another
        // position.
        return position.toLong()
    }
}
