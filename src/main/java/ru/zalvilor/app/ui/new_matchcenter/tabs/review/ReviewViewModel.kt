package ru.zalvilor.app.ui.new_matchcenter.tabs.review

// Converts a "mm:ss" string into a total number of seconds.
fun getSeconds(time: String): Int {
    val split = time.split(":")
    // Throws if the colon is missing or either part isn't numeric.
    val minutes = split[0].toInt()
    val seconds = split[1].toInt()
    // For example, "12:34" gives 12*60+34 = 754; anything after a second colon is ignored.
    return minutes * 60 + seconds
}
