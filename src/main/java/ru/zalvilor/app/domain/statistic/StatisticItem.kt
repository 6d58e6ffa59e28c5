/*
 * Models the kinds of statistics item as subclasses of one sealed class, so a when over a
 * StatisticItem can cover every kind exhaustively. Most kinds are immutable data holders.
 * TimelineEvent is the only kind with mutable fields, two circle flags. TwitterMessage is the only
 * Parcelable kind: writeToParcel writes its ten fields in a fixed order, and its Creator must read
 * them back in exactly that order and with matching types.
 */
package ru.zalvilor.app.domain.statistic

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import ru.zalvilor.app.common.utils.tweetDate
import ru.zalvilor.app.common.utils.tweetTime
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.lineup.SelfPlayer

sealed class StatisticItem {

    data class Title(
            val titleRes: Int
    ) : StatisticItem()

    data class Goal(
            val score: String,
            val minute: String,
            val command: String,
            val image: String,
            val name: String,
            val assists: String,
            val selfPlayer: SelfPlayer?
    ) : StatisticItem()

    data class Penalty(
            val minute: String,
            val command: String,
            val time: String,
            val name: String,
            val selfPlayer: SelfPlayer?
    ) : StatisticItem()

    /**
     * Figures come in self/another pairs, one for each side. All of them are Int counts except the
     * toa pair, which is carried as Strings.
     */
    data class Statistic(
            val selfCommandImage: String,
            val selfCommandName: String,

            val anotherCommandImage: String,
            val anotherCommandName: String,

            val selfSog: Int,
            val anotherSog: Int,

            val selfSv: Int,
            val anotherSv: Int,

            val selfHits: Int,
            val anotherHits: Int,

            val selfFo: Int,
            val anotherFo: Int,

            val selfPim: Int,
            val anotherPim: Int,

            val selfBls: Int,
            val anotherBls: Int,

            val selfToa: String,
            val anotherToa: String
    ) : StatisticItem()

    data class TimelineHeader(
            val showTitle: Boolean,
            val minute: Int,
            val period: String
    ) : StatisticItem()

    /**
     * showTopCircle and showBottomCircle are var, so they can be changed after construction.
     * Because they are constructor properties of a data class, changing them also changes equals
     * and hashCode.
     */
    data class TimelineEvent(

            val type: Type,

            val eventData: String,

            val minute: Int,

            val second: Int,

            val description: String,

            var showTopCircle: Boolean,

            var showBottomCircle: Boolean,

            val isSelfEvent: Boolean,

            val name: String,

            val period: String,

            val homeTeamId: Int,

            val timeOutLength: Int,

            val selfPlayer: SelfPlayer?
    ) : StatisticItem() {
        enum class Type { GOAL, PENALTY }
    }

    data class LastMeets(
            val selfCommandImage: String,
            val anotherCommandImage: String,
            val selfCommandName: String,
            val anotherCommandName: String,
            val meetsCount: Int,
            val selfWins: Int,
            val anotherWins: Int,
            val selfPoints: Int,
            val anotherPoints: Int,
            val selfGoals: Int,
            val anotherGoals: Int
    ) : StatisticItem()

    data class LastGamesHeader(
            val selfCommandImage: String,
            val selfCommandName: String,
            val anotherCommandImage: String,
            val anotherCommandName: String
    ) : StatisticItem()

    /**
     * Either game may be null, so a row can be built when only one side has a game.
     */
    data class LastGames(
            val evenPosition: Boolean,
            val selfGame: Game?,
            val anotherGame: Game?
    ) : StatisticItem()

    data class TwitterMessage(
            val id: Int,
            val hashtags: List<String?>,
            val url: String?,
            val twitter_id: Double,
            val datetime: DateTime,
            val status: String,
            val text: String,
            val full_text: String,
            val media_url: String,
            val media_content_type: String
    ) : StatisticItem(), Parcelable {

        /**
         * Both time and date are recomputed from datetime on each access. They are not constructor
         * properties, so they are left out of equals, copy and the parcel.
         */
        val time: String
            get() = tweetTime(datetime)

        val date: String
            get() = tweetDate(datetime)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The order here is a contract: createFromParcel reads the same ten values in this
            // order. Adding, removing or reordering a field must be mirrored there.
            parcel.writeInt(id)
            parcel.writeStringList(hashtags)
            parcel.writeString(url)
            parcel.writeDouble(twitter_id)
            // Joda DateTime implements Serializable. It is read back with readSerializable and
            // cast to DateTime.
            parcel.writeSerializable(datetime)
            parcel.writeString(status)
            parcel.writeString(text)
            parcel.writeString(full_text)
            parcel.writeString(media_url)
            parcel.writeString(media_content_type)
        }

        /**
         * Returning 0 means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<TwitterMessage> {
            // Fields are read in the same order writeToParcel writes them
            override fun createFromParcel(parcel: Parcel): TwitterMessage {
                return TwitterMessage(
                        parcel.readInt(),
                        parcel.createStringArrayList()!!,
                        parcel.readString(),
                        parcel.readDouble(),
                        parcel.readSerializable() as DateTime,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<TwitterMessage?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TwitterMessage> = Creator()
        }
    }
}
