// Part of the backend stand-in (see Backend.kt): the app's rating on my.app.example (`POST
// /api/feedback/`, kept in the Store: score, message, e-mail, build, device, push id) and the files
// of the legal documents on www.app.example: each document of data/cabinet.json's `documents` is
// a small PDF of its own, written when the stand-in starts (its key as text, its description as
// title), served at the path of its `url` and `s3_url`.
package ru.zalvilor.backend

import okhttp3.mockwebserver.MockResponse
import okio.Buffer

class Feedback(s: Store) {
    /** The documents' files by their paths. */
    private val files: Map<String, ByteArray> = s.list("cabinet", "documents").flatMap { doc ->
        val pdf = pdf(doc.str("key").orEmpty(), doc.str("description").orEmpty())
        listOf("url", "s3_url").mapNotNull { doc.str(it)?.substringAfter("://")?.substringAfter('/') }.map { "/$it" to pdf }
    }.toMap()

    fun answer(c: Call, s: Store): MockResponse? = when {
        c.host == "my.app.example" && "${c.method} ${c.path}" == "POST /api/feedback/" -> {
            if (c.body.get("score") == null || c.body.str("message").isNullOrBlank()) c.error(400, "Нет оценки или сообщения")
            else c.json(obj("status" to true)).also { s.keep("feedback", c.body) }
        }
        c.host == "www.app.example" && c.method == "GET" -> files[c.path]?.let {
            MockResponse().setHeader("Content-Type", "application/pdf").setBody(Buffer().write(it))
        }
        else -> null
    }

    companion object {
        /** A one-page PDF showing [text] (ASCII), titled [title]. */
        fun pdf(text: String, title: String): ByteArray {
            val content = "BT /F1 18 Tf 72 770 Td (${text.filter { it.code in 32..126 && it !in "()\\" }}) Tj ET"
            val objects = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${content.length} >>\nstream\n$content\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Title <FEFF${title.toByteArray(Charsets.UTF_16BE).joinToString("") { "%02X".format(it) }}> >>",
            )
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R /Info 6 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.US_ASCII)
        }
    }
}
