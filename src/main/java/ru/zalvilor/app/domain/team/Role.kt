/*
 * Lists player roles that Gson maps from Russian JSON strings through SerializedName. Each role
 * carries a string resource for its section header and a roleName string. Every constant reports
 * the ROLE_HEADER ordinal as its list item type, so a role can sit in a list as a header row.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.ui.team.adapter.TeamListItemType

/**
 * @param title - string resource shown as the section header
 */
enum class Role(val title: Int, val roleName: String) : IBaseListItem {

    @SerializedName("вратарь")
    GOALKEEPER(R.string.goalkeepers, "вратарь"),

    @SerializedName("нападающий")
    FORWARD(R.string.forwards, "нападающий"),

    @SerializedName("защитник")
    DEFENDER(R.string.defenders, "защитник"),

    @SerializedName("тренер")
    COACHES(R.string.coaches, "Тренер");

    override val type get() = TeamListItemType.ROLE_HEADER.ordinal
}
