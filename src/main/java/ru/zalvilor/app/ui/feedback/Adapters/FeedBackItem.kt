/*
 * Holds one feedback history entry, with every field a display string.
 */
package ru.zalvilor.app.ui.feedback.Adapters

data class FeedBackItem(
    val date :String,
    val account : String,
    val message : String,
    val status : String,
    val type : String
)
