/*
 * Says whether the chosen service type is new; ServiceTypeDialog sets NEWTYPE after a pick.
 */
package ru.zalvilor.app.ui.arenas

enum class TypeStatus {
    NEWTYPE, LASTTYPE
}
