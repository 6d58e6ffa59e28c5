/*
 * Defines the player model that Gson fills from the JSON keys named in each @SerializedName, and
 * that a list can show as a row through IBaseListItem. Read-only properties compute the age, a
 * last-name-first full name and the row type on every access. A hand-written equals overload
 * compares most fields against fresh copies made by getPlayer.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.common.utils.getAge
import ru.zalvilor.app.ui.team.adapter.TeamListItemType

/**
 * Parsing reads only the annotation value as the JSON key, so renaming a property leaves parsing
 * unchanged, while editing a value such as surname or achievments changes which key is read.
 */
data class Player(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("surname") /* LastName */
    val lastName: String,

    @SerializedName("number")
    val number: Int,

    @SerializedName("role")
    val role: Role,

    @SerializedName("stick")
    val stick: String,

    @SerializedName("image")
    val image: String,

    @SerializedName("list_image")
    val listImage: String,

    @SerializedName("date_of_birth")
    val birthDate: DateTime,

    @SerializedName("place_of_birth")
    val birthPlace: String,

    @SerializedName("height")
    val height: Int,

    @SerializedName("weight")
    val weight: Int,

    @SerializedName("trained_by")
    val trainedBy: String,

    @SerializedName("citizenship")
    val citizenship: String?,

    @SerializedName("achievments")
    val achievements: String,

    @SerializedName("text")
    val text: String,

    @SerializedName("statistic")
    val statistics: Statistic,

    @SerializedName("statistics_1")
    val statistics_1: String,

    @SerializedName("statistics_2")
    val statistics_2: String,

    @SerializedName("country")
    val country: Country?,

    @SerializedName("playeraward_set")
    val playeraward_set: Set<PlayerAward>?,

    @SerializedName("social_profiles")
    val social: List<SocialProfile>

) : IBaseListItem {
    /**
     * This overload takes a Player and does not override Any.equals, so == and collections still
     * use the data class equals. It compares every field except number and social. Each side is
     * read through getPlayer, so one call builds up to 20 Player instances, fewer when an earlier
     * check fails.
     */
    fun equals(player: Player): Boolean =
        player.role == getPlayer().role && player.country == getPlayer().country && player.id == getPlayer().id
                && player.name == getPlayer().name && player.lastName == getPlayer().lastName && player.statistics == getPlayer().statistics
                && player.statistics_1 == getPlayer().statistics_1 && player.statistics_2 == getPlayer().statistics_2
                && player.playeraward_set == getPlayer().playeraward_set && player.stick == getPlayer().stick
                && player.achievements == getPlayer().achievements && player.birthDate == getPlayer().birthDate
                && player.birthPlace == getPlayer().birthPlace && player.citizenship == getPlayer().citizenship
                && player.listImage == getPlayer().listImage && player.image == getPlayer().image
                && player.height == getPlayer().height && player.weight == getPlayer().weight && player.trainedBy == getPlayer().trainedBy
                && player.text == getPlayer().text

    /**
     * Builds a new Player from this one's property values, passed field by field, so the result is
     * equal to this under the data class equals.
     */
    fun getPlayer() : Player {
        return Player(
            id = this.id, name = this.name, lastName = this.lastName, number = this.number, role = this.role,
            country = this.country, playeraward_set = this.playeraward_set,
            stick = this.stick, statistics = this.statistics, statistics_1 = this.statistics_1,
            statistics_2 = this.statistics_2, achievements = this.achievements, birthDate = this.birthDate,
            birthPlace = this.birthPlace, citizenship = this.citizenship, listImage = this.listImage,
            image = this.image, height = this.height, weight = this.weight,
            trainedBy = this.trainedBy, text = this.text, social = this.social)
    }

    /**
     * The row type is the position of PLAYER in TeamListItemType, so reordering that enum changes
     * this number.
     */
    override val type: Int
        get() = TeamListItemType.PLAYER.ordinal

    /**
     * Recomputed from birthDate through getAge on every read.
     */
    val age: String
        get() = getAge(birthDate)

    /**
     * The last name comes first: lastName "Smith" and name "Ann" give "Smith Ann".
     */
    val fullName: String
        get() = java.lang.String.format("%s %s", lastName, name)
}
