package ru.zalvilor.app.extensions

import android.util.Log

/** Writes what it is given to the debug log, as myTimberLog does through Timber. */
fun myLog(any: Any?) = Log.d("myLog", any.toString())
