/*
 * Match-center list adapter: each position goes to the first registered delegate whose
 * isForViewType accepts its item.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class StatisticDelegateAdapter : ListDelegationAdapter<List<MatchCenterItem>>() {

    init {
        delegatesManager
            .addDelegate(AllPointsStatisticDelegate())
            .addDelegate(PeriodDelegate())
            .addDelegate(GameEventDelegate())
            .addDelegate(GameEventWithMediaDelegate())
            .addDelegate(GameEvenShootoutsDelegate())
            .addDelegate(TitleDelegate())
            .addDelegate(ArenaInformationDelegate())
            .addDelegate(GameStatisticWithScoreAndEventDelegate())
            .addDelegate(MatchCenterLineupsDelegate())
            .addDelegate(MatchCenterCouplePlayersWithScoreDelegate())
    }

    /**
     * Stores the new list, then redraws every row.
     */
    override fun setItems(items: List<MatchCenterItem>) {
        super.setItems(items)
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, so an id follows the row slot, not the item in it.
     */
    override fun getItemId(position: Int) = position.toLong()
}
