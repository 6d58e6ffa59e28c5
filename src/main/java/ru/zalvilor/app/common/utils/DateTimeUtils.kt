/*
 * Converts between date strings, Joda DateTime values and java.util.Date for display, mostly with
 * a Russian locale. Most DateTime helpers first pass the value through convertToTimeZone, which
 * shifts the instant and rezones it to the JVM default, and then print it with a Russian-locale
 * pattern from getFormatter; ticketShortDate and birthDate skip that shift. The string-to-string
 * helpers parse with one SimpleDateFormat or Joda pattern, print with another, and return an empty
 * string on any exception. The helpers that return a Date give null on a ParseException instead.
 * No state is shared, because every call builds its formatters anew.
 */
package ru.zalvilor.app.common.utils

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Years
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

private const val BILLBOARD_DATE_PATTERN = "yyyy-MM-dd"
/**
 * Carries no year; getBillboardDateUnix appends the current year before parsing.
 */
private const val BILLBOARD_DATE_UNIX_PATTERN = "dd MM H:mm:ss"
private const val BILLBOARD_TIME_PATTERN = "HH:mm:ss"
private const val BIRTH_DATE_PATTERN = "d MMMM yyyy\u0433."
private const val DATE_FULL_PATTERN = "dd.MM.yy, H:mm:ss"
private const val DATE_PATTERN = "dd MMMM, E"
private const val DATE_PATTERN_NUMBERS = "dd.MM.yy"
/**
 * d prints an unpadded day and TWO_DATE_SHORT_PATTERN's dd a padded one, so day 5 prints as "5"
 * here and "05" there.
 */
private const val DATE_SHORT_PATTERN = "d MMMM"
private const val DAY_OF_WEEK_PATTERN = "EEEE"
private const val EVENT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
private const val LOADING_MONTH_PATTERN = "yyyy-MM"
/**
 * LLLL is the stand-alone month name, as opposed to the MMMM form that is printed next to a day.
 */
private const val LOADING_MONTH_TO_SHOW_PATTERN = "LLLL, yyyy"
private const val NEWS_DATE_PATTERN = "dd MMMM yyyy"
/**
 * Same layout as ORDER_PATTERN and TOKEN_END_PATTERN; each parser keeps its own constant.
 */
private const val NUMBER_PATTERN = "dd.MM.yyyy H:mm:ss"
private const val ORDER_PATTERN = "dd.MM.yyyy H:mm:ss"
private const val ORDER_PATTERN_FOOD = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
private const val TIME_PATTERN = "H:mm"
private const val TOKEN_END_PATTERN = "dd.MM.yyyy H:mm:ss"
private const val TWO_DATE_SHORT_PATTERN = "dd MMMM"

/**
 * Reads the device clock in the JVM default zone with no three-hour shift, unlike the DateTime
 * helpers.
 */
fun getTimeNow(): String = SimpleDateFormat("HH:mm", Locale("ru")).format(Date())

fun getDateNow(): String = SimpleDateFormat(NEWS_DATE_PATTERN, Locale("ru"))
    .format(Date())

fun newsDate(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(NEWS_DATE_PATTERN))

@JvmName("newsDateOf")
fun DateTime.newsDate(): String = newsDate(this)

fun dailyScheduleDate(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(EVENT_PATTERN))

fun gameDate(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(DATE_PATTERN))

fun gameFullDate(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(NEWS_DATE_PATTERN))

fun gameShortDate(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(DATE_SHORT_PATTERN))

/**
 * Prints in the DateTime's own zone without convertToTimeZone, so the day can differ from
 * gameShortDate's for the same value when the shift crosses midnight.
 */
fun ticketShortDate(dateTime: DateTime): String =
    dateTime.toString(getFormatter(TWO_DATE_SHORT_PATTERN))

fun gameDayOfWeek(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(DAY_OF_WEEK_PATTERN))

fun gameDateNumbers(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(DATE_PATTERN_NUMBERS))

fun gameTime(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(TIME_PATTERN))

/**
 * The countdown target is the shifted instant, so it moves by the same amount convertToTimeZone
 * applies.
 */
fun gameCountdown(dateTime: DateTime): Date =
    dateTime.convertToTimeZone().toDate()

fun tweetTime(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(TIME_PATTERN))

fun tweetDate(dateTime: DateTime): String =
    dateTime.convertToTimeZone().toString(getFormatter(DATE_SHORT_PATTERN))

/**
 * No shift is applied, so the day printed is the one stored in the value's own zone.
 */
fun birthDate(dateTime: DateTime): String =
    dateTime.toString(getFormatter(BIRTH_DATE_PATTERN))

/**
 * Counts whole years from dateTime to now: one day before the 24th anniversary gives "23", and a
 * future dateTime gives a negative count.
 */
fun getAge(dateTime: DateTime): String {
    val start = dateTime
    val end: DateTime = DateTime()
    val years = Years.yearsBetween(start, end)
    return years.years.toString()
}

@Throws(ParseException::class)
fun getTokenEndTime(stringTime: String): Date? {
    // No locale is given, so the default locale is used, which does not matter for this numeric
    // pattern. SimpleDateFormat is lenient by default, so an out-of-range field such as day 32
    // rolls into the next month instead of failing.
    val simpleDateFormat = SimpleDateFormat(TOKEN_END_PATTERN)
    return try {
        simpleDateFormat.parse(stringTime) as Date
    } catch (noDateFormat: ParseException) {
        null
    }
}

fun getOrderDate(stringTime: String): Date? {
    val simpleDateFormat = SimpleDateFormat(ORDER_PATTERN)
    return try {
        simpleDateFormat.parse(stringTime)
    } catch (noDateFormat: ParseException) {
        null
    }
}

fun getOrderFoodDate(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat(ORDER_PATTERN_FOOD, Locale.ENGLISH)
        val date = simpleDateFormatGetDate.parse(stringTime)
        val simpleDateFormatSetDate = SimpleDateFormat(TWO_DATE_SHORT_PATTERN, Locale("ru"))
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}

fun getTicketsDate(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat(BILLBOARD_DATE_PATTERN, Locale.ENGLISH)
        val date = simpleDateFormatGetDate.parse(stringTime)
        val simpleDateFormatSetDate = SimpleDateFormat(NEWS_DATE_PATTERN, Locale("ru"))
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}

/**
 * Takes the clock time straight from the string with no zone shift; getDailyScheduleTime reads the
 * same pattern but shifts it.
 */
fun getEventDate(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat(EVENT_PATTERN, Locale.ENGLISH)
        val date = simpleDateFormatGetDate.parse(stringTime)
        val simpleDateFormatSetDate =
            SimpleDateFormat("HH:mm", Locale("ru"))
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}

fun getDailyScheduleTime(stringTime: String): String {
    return try {
        // The pattern has no offset, so Joda parses the text in the default zone before the shift
        // is applied.
        val dateTime = DateTimeFormat.forPattern(EVENT_PATTERN)
            .parseDateTime(stringTime)
            .convertToTimeZone()
        val formatter = DateTimeFormat.forPattern(
            "HH:mm"
        )
        formatter.print(dateTime)
    } catch (exception: Exception) {
        ""
    }
}

fun getBillboardTime(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat(BILLBOARD_TIME_PATTERN, Locale.ENGLISH)
        val date = simpleDateFormatGetDate.parse(stringTime)
        val simpleDateFormatSetDate = SimpleDateFormat("HH:mm", Locale("ru"))
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}

/**
 * A null date returns "" without formatting.
 */
fun getBillboardTimeVsDate(date: Date?): String {
    return try {
        val simpleDateFormatSetDate = SimpleDateFormat("dd MMMM yyyy, EEEE HH:mm", Locale("ru"))
        date?.let { simpleDateFormatSetDate.format(it) } ?: ""
    } catch (exception: Exception) {
        ""
    }
}

/**
 * A yyyy-MM-dd string prints as the day, the short Russian weekday and the month name.
 */
fun getBillboardDate(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat(BILLBOARD_DATE_PATTERN, Locale.ENGLISH)
        val date = simpleDateFormatGetDate.parse(stringTime)
        val simpleDateFormatSetDate =
            SimpleDateFormat("dd EE MMMM", Locale("ru"))
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}

/**
 * The string has no year: it is read as a date of the current year, so its day of the week is
 * that year's, not 1970's.
 */
fun getBillboardDateUnix(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat("$BILLBOARD_DATE_UNIX_PATTERN yyyy", Locale.ENGLISH)
        // For example, "05 03 7:30:00" is parsed as "05 03 7:30:00" plus the current year, and
        // then prints as 05, the short weekday, the month name and 07:30.
        val date = simpleDateFormatGetDate.parse("$stringTime ${Calendar.getInstance().get(Calendar.YEAR)}")
        val simpleDateFormatSetDate =
            SimpleDateFormat("dd EE MMMM HH:mm", Locale("ru"))
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}

fun getOrderFoodDateTime(stringTime: String): String {
    return try {
        val dateTime = DateTimeFormat.forPattern(
            ORDER_PATTERN_FOOD
        )
            .parseDateTime(stringTime)
            .convertToTimeZone()
        val formatter = DateTimeFormat.forPattern("dd.MM.yy, HH:mm")
        formatter.print(dateTime)
    } catch (exception: Exception) {
        // Unlike the sibling helpers, this one logs the failure under the tag ERROR before
        // returning "".
        Log.d("ERROR", exception.message.toString())
        ""
    }
}

fun getNumberDate(stringTime: String): Date? {
    val simpleDateFormat = SimpleDateFormat(NUMBER_PATTERN)
    return try {
        simpleDateFormat.parse(stringTime)
    } catch (noDateFormat: ParseException) {
        null
    }
}

// Shifts the instant back by three hours, then applies the zone's offset to it.
fun DateTime.convertToTimeZone(): DateTime = DateTime(
    zone.convertUTCToLocal(
        minusHours(
            3
        ).millis
    )
)

/**
 * This lets Java callers use the extension. For a DateTime zoned at UTC+5 at 10:00 UTC, it goes
 * back to 07:00, then gains the +5 h offset to give 12:00 UTC, held in the default zone. A UTC+3
 * value comes back as the same instant.
 */
@JvmName("convertDateTimeToTimeZone")
fun convertToTimeZone(dateTime: DateTime): DateTime = dateTime.convertToTimeZone()

fun getLoadingMonthString(month: DateTime): String {
    return month.convertToTimeZone().toString(getFormatter(LOADING_MONTH_PATTERN))
}

/**
 * Formats the raw instant in the default zone and locale without convertToTimeZone, unlike
 * getLoadingMonthString.
 */
fun monthToShowString(month: DateTime): String {
    return SimpleDateFormat(LOADING_MONTH_TO_SHOW_PATTERN, Locale.getDefault())
        .format(Date(month.millis))
}

fun dateToShowString(month: DateTime): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Date(month.millis))
}

/**
 * Builds a new formatter on each call. It prints in each DateTime's own zone, which after
 * convertToTimeZone is the default zone.
 */
private fun getFormatter(pattern: String): DateTimeFormatter = DateTimeFormat.forPattern(pattern)
    .withLocale(Locale("ru"))

/**
 * Compares only the first ten characters, the yyyy-MM-dd part of an ISO-style string, so any time
 * part is ignored. A string shorter than ten characters makes substring throw.
 */
fun equalsTwoDateForOperationCard(firstDate: String, secondDate: String): Boolean {
    val date1 = firstDate.substring(startIndex = 0, endIndex = 10)
    val date2 = secondDate.substring(startIndex = 0, endIndex = 10)
    return date1 == date2
}

fun getDateGDrive(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat(EVENT_PATTERN, Locale.ENGLISH)
        val date = simpleDateFormatGetDate.parse(stringTime)
        // Prints with the device locale; for this numeric pattern only the digit shapes could
        // change.
        val simpleDateFormatSetDate = SimpleDateFormat("dd.MM", Locale.getDefault())
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}

fun getDateTicketDetail(stringTime: String): String {
    return try {
        val simpleDateFormatGetDate =
            SimpleDateFormat(BILLBOARD_DATE_PATTERN, Locale.ENGLISH)
        val date = simpleDateFormatGetDate.parse(stringTime)
        val simpleDateFormatSetDate =
            SimpleDateFormat("dd.MM.yyyy", Locale("ru"))
        simpleDateFormatSetDate.format(date)
    } catch (exception: Exception) {
        ""
    }
}
