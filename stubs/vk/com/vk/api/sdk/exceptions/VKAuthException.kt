// Stand-in for the VK SDK (not served): a failed or cancelled login.
package com.vk.api.sdk.exceptions

class VKAuthException(val webViewError: Int = 0, val isCanceled: Boolean = false) : Exception("VK login failed")
