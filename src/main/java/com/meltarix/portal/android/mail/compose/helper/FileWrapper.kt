/*
 * Reads the whole file at a file URI as UTF-8 text; read failures surface as IOException.
 */
package com.meltarix.portal.android.mail.compose.helper

import java.io.File
import java.io.IOException
import java.net.URI
import javax.inject.Inject

class FileWrapper @Inject constructor() {

    @Throws(IOException::class)
    fun readFileText(fileUri: URI): String {
        return File(fileUri).readText()
    }
}
