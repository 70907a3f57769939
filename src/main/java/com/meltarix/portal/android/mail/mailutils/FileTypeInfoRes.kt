/*
 * Classifies an attachment by its MIME type prefix and, for application or text types, by its file
 * name extension. It then fixes three resource ids: a file type label string, a theme-resolved
 * icon drawable and an unresolved mini-icon theme attribute. The classification runs once in init
 * through an ordered when chain, and the first matching check wins. Icon drawables are held in
 * lazies, so only the one for the chosen category is resolved against the context theme.
 * getFileTypeAndSizeText later joins the stored label with a formatted size.
 */
package com.meltarix.portal.android.mail.mailutils

import android.content.Context
import android.text.format.Formatter

/**
 * mimeType and fileName are read only by the private checks run from init. The constructor context
 * serves the theme attribute lookups, and getFileTypeAndSizeText takes its own context for
 * formatting.
 */
class FileTypeInfoRes(context: Context, private val mimeType: String, private val fileName: String) {
    /**
     * String resource id of the category label, for example
     * R.string.compose_attachment_file_type_pdf for a PDF.
     */
    val typeRes: Int
    /**
     * Drawable id obtained by reading the chosen category's lazy theme attribute lookup.
     */
    val iconRes: Int
    /**
     * Holds the theme attribute id itself, left unresolved, unlike iconRes.
     */
    val iconMiniAttrRes: Int

    val isKnownFormat: Boolean

    /**
     * Each lazy is created here but only resolved when its getter below reads value. These
     * declarations must stay above init, because Kotlin runs property initializers and init blocks
     * in source order, and init reads them through the getters.
     */
    private val composeAttachmentFileImageDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileImageDrawable)
    private val composeAttachmentFileVideoDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileVideoDrawable)
    private val composeAttachmentFileTextDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileTextDrawable)
    private val composeAttachmentFilePdfDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFilePdfDrawable)
    private val composeAttachmentFileAudioDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileAudioDrawable)
    private val composeAttachmentFileZipDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileZipDrawable)
    private val composeAttachmentFileCalcDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileCalcDrawable)
    private val composeAttachmentFilePptDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFilePptDrawable)
    private val composeAttachmentFileHtmlDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileHtmlDrawable)
    private val composeAttachmentFileExeDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileExeDrawable)
    private val composeAttachmentFileApkDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileApkDrawable)
    private val composeAttachmentFileDefaultDrawableLazy =
        context.lazyResolveAttributeRes(R.attr.composeAttachmentFileDefaultDrawable)

    /**
     * Mini variants are plain attribute ids copied without any lookup; they are also declared
     * before init for the same ordering reason.
     */
    private val composeAttachmentFileImageMiniDrawable = R.attr.composeAttachmentFileImageMiniDrawable
    private val composeAttachmentFileVideoMiniDrawable = R.attr.composeAttachmentFileVideoMiniDrawable
    private val composeAttachmentFileTextMiniDrawable = R.attr.composeAttachmentFileTextMiniDrawable
    private val composeAttachmentFilePdfMiniDrawable = R.attr.composeAttachmentFilePdfMiniDrawable
    private val composeAttachmentFileAudioMiniDrawable = R.attr.composeAttachmentFileAudioMiniDrawable
    private val composeAttachmentFileZipMiniDrawable = R.attr.composeAttachmentFileZipMiniDrawable
    private val composeAttachmentFileCalcMiniDrawable = R.attr.composeAttachmentFileCalcMiniDrawable
    private val composeAttachmentFilePptMiniDrawable = R.attr.composeAttachmentFilePptMiniDrawable
    private val composeAttachmentFileHtmlMiniDrawable = R.attr.composeAttachmentFileHtmlMiniDrawable
    private val composeAttachmentFileExeMiniDrawable = R.attr.composeAttachmentFileExeMiniDrawable
    private val composeAttachmentFileApkMiniDrawable = R.attr.composeAttachmentFileApkMiniDrawable
    private val composeAttachmentFileDefaultMiniDrawable = R.attr.composeAttachmentFileDefaultMiniDrawable

    init {
        // Order matters: text is checked before html, and isText excludes .html, .htm and .chm
        // names, so text/html with index.html falls through to isHtml. An application/octet-stream
        // named report.docx matches isText through its second clause and gets the text label,
        // while application/octet-stream named notes.txt matches no branch and lands in else.
        when {
            isImage() -> {
                typeRes = R.string.compose_attachment_file_type_image
                iconRes = composeAttachmentFileImageDrawable
                iconMiniAttrRes = composeAttachmentFileImageMiniDrawable
            }
            isVideo() -> {
                typeRes = R.string.compose_attachment_file_type_video
                iconRes = composeAttachmentFileVideoDrawable
                iconMiniAttrRes = composeAttachmentFileVideoMiniDrawable
            }
            isText() -> {
                typeRes = R.string.compose_attachment_file_type_text
                iconRes = composeAttachmentFileTextDrawable
                iconMiniAttrRes = composeAttachmentFileTextMiniDrawable
            }
            isPdf() -> {
                typeRes = R.string.compose_attachment_file_type_pdf
                iconRes = composeAttachmentFilePdfDrawable
                iconMiniAttrRes = composeAttachmentFilePdfMiniDrawable
            }
            isAudio() -> {
                typeRes = R.string.compose_attachment_file_type_audio
                iconRes = composeAttachmentFileAudioDrawable
                iconMiniAttrRes = composeAttachmentFileAudioMiniDrawable
            }
            isZip() -> {
                typeRes = R.string.compose_attachment_file_type_zip
                iconRes = composeAttachmentFileZipDrawable
                iconMiniAttrRes = composeAttachmentFileZipMiniDrawable
            }
            isCalc() -> {
                typeRes = R.string.compose_attachment_file_type_spreadsheet
                iconRes = composeAttachmentFileCalcDrawable
                iconMiniAttrRes = composeAttachmentFileCalcMiniDrawable
            }
            isPpt() -> {
                typeRes = R.string.compose_attachment_file_type_ppt
                iconRes = composeAttachmentFilePptDrawable
                iconMiniAttrRes = composeAttachmentFilePptMiniDrawable
            }
            isHtml() -> {
                typeRes = R.string.compose_attachment_file_type_html
                iconRes = composeAttachmentFileHtmlDrawable
                iconMiniAttrRes = composeAttachmentFileHtmlMiniDrawable
            }
            isExe() -> {
                typeRes = R.string.compose_attachment_file_type_exe
                iconRes = composeAttachmentFileExeDrawable
                iconMiniAttrRes = composeAttachmentFileExeMiniDrawable
            }
            isApk() -> {
                typeRes = R.string.compose_attachment_file_type_apk
                iconRes = composeAttachmentFileApkDrawable
                iconMiniAttrRes = composeAttachmentFileApkMiniDrawable
            }
            else -> {
                typeRes = R.string.compose_attachment_file_type_unknown
                iconRes = composeAttachmentFileDefaultDrawable
                iconMiniAttrRes = composeAttachmentFileDefaultMiniDrawable
            }
        }

        // Derived from the label rather than kept as a separate flag, so any branch that reused
        // the unknown string would also count as unknown.
        isKnownFormat = (typeRes != R.string.compose_attachment_file_type_unknown)
    }

    /**
     * A null size is treated as 0 bytes. The result is the category label, a comma and a space,
     * then the short, locale-aware size from the Android Formatter.
     */
    fun getFileTypeAndSizeText(context: Context, sizeInByes: Long?): String {
        val size = sizeInByes ?: 0L
        val formattedSize = Formatter.formatShortFileSize(context, size)
        return "%s, %s".format(context.getString(typeRes), formattedSize)
    }

    /**
     * Each MIME check uses Kotlin's case-sensitive startsWith, so IMAGE/png would not match here.
     */
    private fun isImage(): Boolean {
        return mimeType.startsWith("image")
    }

    private fun isVideo(): Boolean {
        return mimeType.startsWith("video")
    }

    private fun isAudio(): Boolean {
        return mimeType.startsWith("audio")
    }

    /**
     * Text types count as text unless the name has an html-family extension; application types
     * count only with a listed document extension.
     */
    private fun isText(): Boolean {
        return mimeType.startsWith("text") && !isApplicationHtml(fileName) ||
            mimeType.startsWith("application") && isApplicationText(fileName)
    }

    /**
     * Kotlin endsWith is case-sensitive by default, so report.PDF does not match here.
     */
    private fun isPdf(): Boolean {
        return mimeType.startsWith("application") && isApplicationPdf(fileName)
    }

    private fun isZip(): Boolean {
        return mimeType.startsWith("application") && isApplicationZip(fileName)
    }

    private fun isCalc(): Boolean {
        return mimeType.startsWith("application") && isApplicationSpreadsheet(fileName)
    }

    private fun isPpt(): Boolean {
        return mimeType.startsWith("application") && isApplicationPpt(fileName)
    }

    private fun isHtml(): Boolean {
        return mimeType.startsWith("text") && isApplicationHtml(fileName)
    }

    private fun isExe(): Boolean {
        return mimeType.startsWith("application") && isApplicationExecutable(fileName)
    }

    private fun isApk(): Boolean {
        return mimeType.startsWith("application") && isApplicationApk(fileName)
    }

    /**
     * These extension helpers are called only from the init chain, and each one rebuilds its array
     * on every call.
     */
    private fun isApplicationText(fileName: String): Boolean {
        val formats = arrayOf(
            ".stw", ".sxw", ".sxg", ".kwd", // OpenOffice.org Writer, KWord
            ".doc", ".docm", ".dotx", ".dotm", ".docx", // MS Word
            ".odt", ".odm", ".ott", // OpenDocument Text
            ".pages" // Apple Pages
        )
        return fileName.endsWithAnyOf(formats)
    }

    private fun isApplicationPdf(fileName: String): Boolean {
        return fileName.endsWith(".pdf")
    }

    private fun isApplicationZip(fileName: String): Boolean {
        // Names such as .tar or .gz are not listed, so those archives fall to the unknown category
        // unless an earlier MIME prefix check matched.
        val formats = arrayOf(".zip", ".7z", ".rar", ".bz", ".bz2")
        return fileName.endsWithAnyOf(formats)
    }

    private fun isApplicationSpreadsheet(fileName: String): Boolean {
        val formats = arrayOf(
            ".xls", ".xlsx", ".xlam", ".xlsb", ".xltm", ".xlsm", ".xltx", // MS Excel
            ".sxc", ".stc", ".ods", ".ots", ".numbers" // OpenOffice.org, OpenDocument and Apple Numbers spreadsheets
        )
        return fileName.endsWithAnyOf(formats)
    }

    private fun isApplicationPpt(fileName: String): Boolean {
        val formats = arrayOf(
            ".ppt", ".pptx", ".sldx", ".ppsx", ".potx", ".ppam", ".sldm", ".pptm", ".ppsm", // MS PowerPoint
            ".otp", ".odp", ".sxi", ".sti", ".key" // OpenDocument, OpenOffice.org and Apple Keynote presentations
        )
        return fileName.endsWithAnyOf(formats)
    }

    /**
     * .chm is grouped with the html extensions, so a text-typed .chm file gets the html label.
     */
    private fun isApplicationHtml(fileName: String): Boolean {
        val formats = arrayOf(".html", ".htm", ".chm")
        return fileName.endsWithAnyOf(formats)
    }

    private fun isApplicationExecutable(fileName: String): Boolean {
        val formats = arrayOf(".exe", ".dmg", ".ipa")
        return fileName.endsWithAnyOf(formats)
    }

    private fun isApplicationApk(fileName: String): Boolean {
        val formats = arrayOf(".apk")
        return fileName.endsWithAnyOf(formats)
    }

    /**
     * Reading this getter forces the lazy. These getters are computed properties without backing
     * fields, so their position after init does not matter.
     */
    private val composeAttachmentFileApkDrawable: Int
        get() = composeAttachmentFileApkDrawableLazy.value.toInt()

    private val composeAttachmentFileAudioDrawable: Int
        get() = composeAttachmentFileAudioDrawableLazy.value.toInt()

    private val composeAttachmentFileCalcDrawable: Int
        get() = composeAttachmentFileCalcDrawableLazy.value.toInt()

    private val composeAttachmentFileDefaultDrawable: Int
        get() = composeAttachmentFileDefaultDrawableLazy.value.toInt()

    private val composeAttachmentFileExeDrawable: Int
        get() = composeAttachmentFileExeDrawableLazy.value.toInt()

    private val composeAttachmentFileHtmlDrawable: Int
        get() = composeAttachmentFileHtmlDrawableLazy.value.toInt()

    private val composeAttachmentFileImageDrawable: Int
        get() = composeAttachmentFileImageDrawableLazy.value.toInt()

    private val composeAttachmentFilePdfDrawable: Int
        get() = composeAttachmentFilePdfDrawableLazy.value.toInt()

    private val composeAttachmentFilePptDrawable: Int
        get() = composeAttachmentFilePptDrawableLazy.value.toInt()

    private val composeAttachmentFileTextDrawable: Int
        get() = composeAttachmentFileTextDrawableLazy.value.toInt()

    private val composeAttachmentFileVideoDrawable: Int
        get() = composeAttachmentFileVideoDrawableLazy.value.toInt()

    private val composeAttachmentFileZipDrawable: Int
        get() = composeAttachmentFileZipDrawableLazy.value.toInt()
}
