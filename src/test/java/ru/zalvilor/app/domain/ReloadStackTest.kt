package ru.zalvilor.app.domain

import io.reactivex.Single
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test

class ReloadStackTest {

    @Test
    fun aFailedRequestWaitsForTheReloadButtonAndThenRunsAgain() {
        var calls = 0
        val request = Single.fromCallable {
            calls++
            if (calls == 1) throw IOException("offline") else "news"
        }
        val errors = mutableListOf<Throwable>()
        val results = mutableListOf<String>()

        request.globalReload()
            .doOnError { errors += it }
            .retry()
            .subscribe { results += it }

        // The failure reaches the screen, and the retry waits instead of asking again.
        assertEquals(1, calls)
        assertEquals(1, errors.size)
        assertEquals(emptyList<String>(), results)

        ReloadStack.reloadAll()
        assertEquals(2, calls)
        assertEquals(listOf("news"), results)

        // Once it has succeeded, a later reload leaves it alone.
        ReloadStack.reloadAll()
        assertEquals(2, calls)
    }
}
