package ru.zalvilor.app

import android.content.Context
import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import java.io.File

/**
 * The web page's way to hand over a download behind a blob: url (a ticket's PDF): the script from
 * [getBase64StringFromBlobUrl] reads the blob in the page and passes it here as a data url, and
 * the file is saved in the app's Downloads folder. Registered on the WebView as "Android".
 */
class JavaScriptInterface(private val context: Context) {

    @JavascriptInterface
    fun getBase64FromBlobData(dataUrl: String) {
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        File(folder, "document_${System.currentTimeMillis()}.pdf")
            .writeBytes(Base64.decode(dataUrl.substringAfter("base64,"), Base64.DEFAULT))
    }

    companion object {
        /** The script for WebView.loadUrl that passes the blob at [url] to getBase64FromBlobData. */
        @JvmStatic
        fun getBase64StringFromBlobUrl(url: String): String =
            if (!url.startsWith("blob:")) "javascript: console.log('not a blob url: $url');"
            else "javascript: (function() { var xhr = new XMLHttpRequest(); xhr.open('GET', '$url', true);" +
                " xhr.responseType = 'blob'; xhr.onload = function() { if (this.status == 200) {" +
                " var reader = new FileReader(); reader.onloadend = function() {" +
                " Android.getBase64FromBlobData(reader.result); }; reader.readAsDataURL(this.response); } };" +
                " xhr.send(); })()"
    }
}
