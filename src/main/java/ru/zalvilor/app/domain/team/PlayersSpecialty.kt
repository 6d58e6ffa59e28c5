/*
 * Attaches per-player stat columns under their short field names to a PlayerSpecialty; each stat
 * is nullable, with gaa and sv_pct as Float and toi as String.
 */
package ru.zalvilor.app.domain.team

data class PlayersSpecialty(val player: PlayerSpecialty,
                            val gp: Int?,
                            val g: Int?,
                            val a: Int?,
                            val pts: Int?,
                            val gaa: Float?,
                            val sv_pct: Float?,
                            val toi: String?,
                            val pm: Int?)
