/*
 * Groups a list of facts with a list of player awards in one value.
 */
package ru.zalvilor.app.domain.team

import ru.zalvilor.app.domain.management.Fact

data class Facts (
    val facts: List<Fact>,
    val award: List<PlayerAward>
)
