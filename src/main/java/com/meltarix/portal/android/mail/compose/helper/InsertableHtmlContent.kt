/*
 * Holds a quoted HTML document in a buffer, two offsets into it, and the user's text. The user's
 * text stays apart from the buffer and is spliced in only by toString(). Callers set the document
 * with insertContent first, then the two points, then add quoted header and footer text.
 */
package com.meltarix.portal.android.mail.compose.helper

/**
 * An HTML document (the quoted original) with two points where text can go: the header point (start of the body)
 * and the footer point (end of the body); quoted header and footer text go between the two, so [userContent] is put before or after the quote per [insertionLocation];
 * [toString] gives the whole document.
 */
class InsertableHtmlContent {

    enum class InsertionLocation { BEFORE_QUOTE, AFTER_QUOTE }

    private val quotedContent = StringBuilder()
    private var headerInsertionPoint = 0
    private var footerInsertionPoint = 0

    var userContent: String = ""
    var insertionLocation: InsertionLocation = InsertionLocation.BEFORE_QUOTE

    /**
     * An offset set before insertContent is lost, because insertContent moves both points to the
     * end.
     */
    fun setHeaderInsertionPoint(point: Int) {
        headerInsertionPoint = point
    }

    fun setFooterInsertionPoint(point: Int) {
        footerInsertionPoint = point
    }

    /** Sets the whole quoted document; both points move to its end. */
    fun insertContent(content: String) {
        quotedContent.setLength(0)
        quotedContent.append(content)
        headerInsertionPoint = content.length
        footerInsertionPoint = content.length
    }

    /**
     * The header point stays put, so a later header insert lands in front of an earlier one, and
     * user text placed before the quote precedes both. Example: in <html><body>Hi</body></html>
     * the points are 12 and 14; inserting Q: at 12 moves the footer point to 16, still just before
     * </body>.
     */
    fun insertIntoQuotedHeader(content: String) {
        quotedContent.insert(headerInsertionPoint, content)
        footerInsertionPoint += content.length
    }

    /**
     * The footer point moves past the inserted text, so successive footer inserts keep their
     * order, and user text placed after the quote follows them.
     */
    fun insertIntoQuotedFooter(content: String) {
        quotedContent.insert(footerInsertionPoint, content)
        footerInsertionPoint += content.length
    }

    /** Where [userContent] goes in the document: before the quote or after it, per [insertionLocation]. */
    fun getInsertionPoint(): Int =
        if (insertionLocation == InsertionLocation.BEFORE_QUOTE) headerInsertionPoint else footerInsertionPoint

    /**
     * Splices into a copy, so the stored buffer and points stay unchanged across calls.
     */
    override fun toString(): String {
        val point = if (insertionLocation == InsertionLocation.BEFORE_QUOTE) headerInsertionPoint else footerInsertionPoint
        return StringBuilder(quotedContent).insert(point, userContent).toString()
    }
}
