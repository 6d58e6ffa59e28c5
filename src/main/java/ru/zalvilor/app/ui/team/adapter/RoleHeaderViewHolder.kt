/*
 * Shows a role section heading in the team list, taking its text from the Role's title.
 */
package ru.zalvilor.app.ui.team.adapter

import android.view.View
import kotlinx.android.synthetic.main.item_list_players_role.view.*
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.domain.team.Role

class RoleHeaderViewHolder(view: View) : BaseViewHolder(view) {

    fun bind(role: Role) {
        itemView.textView.setText(role.title)
    }
}
