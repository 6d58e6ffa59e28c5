/*
 * Mutable value that pairs a city name with the omsk and omskaya_oblast flags.
 */
package ru.zalvilor.app.domain.location

data class Location(
    var city : String,
    var omsk : Boolean,
    var omskaya_oblast : Boolean
)
