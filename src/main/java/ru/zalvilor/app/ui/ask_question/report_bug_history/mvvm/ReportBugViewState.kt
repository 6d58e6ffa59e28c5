/*
 * Screen state: the bug-message list wrapped in a DataState.
 */
package ru.zalvilor.app.ui.ask_question.report_bug_history.mvvm

import ru.zalvilor.app.data.room.chat.BugMessage
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ReportBugViewState(
    val dataState: DataState<List<BugMessage>>
)
