/*
 * Runs a one-second countdown on the main thread and reports each remaining value to a callback.
 * Starting again cancels the previous countdown, and stopTimer cancels the current one.
 */
package ru.zalvilor.app.ui.check_version

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyTimerManager {
    private var job: Job? = null

    fun startTimer(timerDuration: Long, callback: (Long) -> Unit) {
        // Cancelling the earlier job first keeps only one countdown reporting at a time.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            // The range is inclusive, so a duration of 3 reports 3, 2, 1 and 0 one second apart,
            // then -1 one second after 0.
            val timerIterator = timerDuration downTo 0
            for (secondsRemaining in timerIterator) {
                callback(secondsRemaining)
                delay(1000L)
            }
            callback(-1L) // значение -1 будет сигнализировать о том, что таймер остановлен
        }
    }

    fun stopTimer() {
        job?.cancel()
    }
}
