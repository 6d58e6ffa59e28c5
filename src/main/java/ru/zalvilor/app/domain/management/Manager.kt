/*
 * Gson-mapped manager record whose getters recompute display values on each access: a space-joined
 * full name, plus birth-date text and age built from the birthDate value by the shared birthDate
 * and getAge helpers.
 */
package ru.zalvilor.app.domain.management

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import ru.zalvilor.app.common.utils.birthDate
import ru.zalvilor.app.common.utils.getAge

data class Manager(@SerializedName("id") val id: Int,
                   @SerializedName("last_name") val lastName: String,
                   @SerializedName("name") val name: String,
                   @SerializedName("middle_name") val middleName: String,
                   @SerializedName("position") val position: String,
                   @SerializedName("date_of_birth") val birthDate: DateTime,
                   @SerializedName("biography") val biography: String,
                   @SerializedName("image") val image: String) {
    /**
     * Order is last name, then name, then middle name, e.g. parts "A", "B", "C" give "A B C".
     */
    val fullName get() = "%s %s %s".format(lastName, name, middleName)
    val formattedBirthDate get() = birthDate(birthDate)
    val age get() = getAge(birthDate)
}
