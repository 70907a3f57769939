/*
 * Passes an existing PDF file to the Android print framework unchanged. Layout only reports a
 * document named after fileName, and write streams the file's bytes straight into the descriptor
 * the print system supplies. The framework calls onLayout before onWrite, so the name and content
 * type are known before any bytes are copied. Nothing is rendered or split into pages here, and
 * the context is used only to look up failure messages.
 */
package com.meltarix.portal.ui.attachment.preview.print

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import de.web.mobile.android.mail.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import android.content.Context

class PdfDocumentAdapter(
    private val file: File,
    private val context: Context,
    private val fileName: String,
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle?,
    ) {
        // A cancelled layout is reported through onLayoutCancelled, so no document info is built
        // for it.
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
        } else {
            val printDocumentInfo = PrintDocumentInfo
                .Builder(fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
            // The second argument says whether the layout changed. On the first call oldAttributes
            // is null, so it is true; an unchanged set of print attributes gives false.
            callback.onLayoutFinished(printDocumentInfo, newAttributes != oldAttributes)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback,
    ) {
        try {
            file.inputStream().use {
                it.copyTo(FileOutputStream(destination.fileDescriptor))
            }

            // The file is copied whole, so all pages are reported as written, whatever range was
            // asked for in pages.
            val writtenPages = arrayOf(PageRange.ALL_PAGES)
            callback.onWriteFinished(writtenPages)
        } catch (exception: FileNotFoundException) {
            // FileNotFoundException is caught ahead of the generic handler, so a missing or
            // unopenable source file gets its own message. Any other failure while copying falls
            // through to the generic message.
            val errorMessage = context.getString(R.string.message_pdf_print_file_not_found_error)
            callback.onWriteFailed(errorMessage)
        } catch (exception: Exception) {
            callback.onWriteFailed(context.getString(R.string.message_pdf_print_generic_error))
        }
    }
}
