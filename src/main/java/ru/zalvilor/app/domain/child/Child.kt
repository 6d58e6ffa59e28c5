/*
 * A child record with a fixed id and an editable name, birthday and gender.
 */
package ru.zalvilor.app.domain.child

data class Child(
    val id: Int,
    var firstName: String,
    var birthday: String,
    var gender: Int
)
