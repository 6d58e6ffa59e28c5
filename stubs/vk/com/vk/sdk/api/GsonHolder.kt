// Stand-in for the VK SDK (not served): the SDK's shared Gson, which the app borrows to read JSON.
package com.vk.sdk.api

import com.google.gson.Gson

object GsonHolder {
    val gson: Gson = Gson()
}
