/*
 * Finds a file extension for a Uri: content Uris go through the MIME type the resolver reports,
 * other Uris through the extension at the end of their path.
 */
package ru.zalvilor.app.extensions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

fun getExtensionFromURI(contentURI: Uri, context: Context): String? {
    return if (contentURI.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
        MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(context.contentResolver.getType(contentURI))
    } else {
        // Yields null when the Uri has no path.
        contentURI.path?.run { MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(this)).toString()) }
    }
}
