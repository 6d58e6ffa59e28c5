// Stand-in for Firebase Analytics KTX (not served): Firebase.analytics is the one recording
// FirebaseAnalytics of the stand-in.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance()
