/*
 * Sealed one-off effects for this screen; its single case carries an error message.
 */
package ru.zalvilor.app.ui.ask_question.report_bug_history.mvvm

sealed class ReportBugEffect {
    data class ReportBugError(val error: String) : ReportBugEffect()
}
