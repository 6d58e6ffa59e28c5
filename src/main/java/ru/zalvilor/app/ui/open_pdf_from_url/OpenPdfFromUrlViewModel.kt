package ru.zalvilor.app.ui.open_pdf_from_url

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch

class OpenPdfFromUrlViewModel : ViewModel() {

    private val pdfDownloader = PdfDownloader()

    /**
     * LiveData, содержащий File из pdf-документа
     */
    private val _file = MutableLiveData<File>()
    val file: LiveData<File> = _file

    /**
     * Метод для скачивания pdf-файла. Выполняется в фоновом потоке
     * @param url - ссылка на PDF-документ
     * @param cacheDir - путь кеширования файла
     * @param namePdf - имя pdf документа
     */
    fun downloadPdf(url: String, cacheDir: File, namePdf: String? = null) {
        viewModelScope.launch {
            try {
                // Calls without a name use a file name derived from the url, and the downloader returns
                // an existing file of that name without fetching, so such calls for one url share a cached file.
                val fileName = namePdf ?: "temp_${url.hashCode()}.pdf"
                val pdfFile = pdfDownloader.downloadFile(url, cacheDir, fileName)
                _file.postValue(pdfFile)
            } catch (e: Exception) {
                // Any failure, such as a non-2xx status, an empty body or an I/O error, reaches
                // observers as a null File instead of an exception.
                _file.postValue(null)
            }
        }
    }
}
