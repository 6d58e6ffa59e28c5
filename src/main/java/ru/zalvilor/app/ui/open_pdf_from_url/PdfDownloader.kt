/*
 * Fetches a PDF over HTTP with OkHttp into a named file under a given directory. It runs on the IO
 * dispatcher, so the blocking call stays off the caller's thread. If a file of that name already
 * exists, it is returned as is with no request, so the file name works as the cache key.
 */
package ru.zalvilor.app.ui.open_pdf_from_url

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class PdfDownloader {
    private val client = OkHttpClient()

    /**
     * Метод скачивает pdf-файл по переданному url
     * @param url - ссылка на PDF-документ
     * @param fileDir - путь кеширования файла
     * @param fileName - имя pdf-файла
     */
    suspend fun downloadFile(url: String, fileDir: File, fileName: String): File {
        return withContext(Dispatchers.IO) {
            val file = File(fileDir, fileName)
            if (file.exists()) {
                return@withContext file
            } else {
                val request = Request.Builder()
                    .url(url)
                    .build()

                client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // Any unsuccessful status ends the download here, before anything is written
                    // to disk.
                    throw IOException("Failed to download file")
                }

                response.body?.byteStream()?.let { inputStream ->
                    try {
                        FileOutputStream(file).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    } catch (e: Exception) {
                        // Deleting the partly written file stops the existence check above from
                        // later returning it as a finished download.
                        file.delete()
                        throw e
                    }
                    return@withContext file
                } ?: throw IOException("Empty body")
                }
            }
        }
    }
}
