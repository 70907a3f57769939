/*
 * Builds java.io.File objects from a parent and child name, a path string or a URI; the class is
 * open, so it can be subclassed.
 */
package com.meltarix.portal.android.mail.draftsync.file

import java.io.File
import java.net.URI
import javax.inject.Inject

// Wrapper for creating java.io.File instances
open class FileWrapper @Inject constructor() {
    fun file(parent: File, child: String): File {
        return File(parent, child)
    }

    fun fileFromPath(pathname: String): File {
        return File(pathname)
    }

    fun fileFromURI(uri: URI): File {
        return File(uri)
    }
}
