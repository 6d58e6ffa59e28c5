// Stand-in for Firebase Crashlytics (not served): crash reporting needs Firebase's servers; the
// code only takes the instance.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
