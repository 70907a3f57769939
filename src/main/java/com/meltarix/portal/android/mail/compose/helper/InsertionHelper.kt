/*
 * Turns a mail body into InsertableHtmlContent whose points sit right after the first body tag and
 * right before the last closing body tag.
 */
package com.meltarix.portal.android.mail.compose.helper

/** Finds where text can be added to a mail body to be quoted. */
object InsertionHelper {

    private val bodyStart = Regex("<body[^>]*>", RegexOption.IGNORE_CASE)
    private val bodyEnd = Regex("</body>", RegexOption.IGNORE_CASE)

    /**
     * A body with `<body>` tags keeps its document; the header point is right after `<body…>` and the footer
     * point right before `</body>`. Any other body is wrapped in html and body tags first.
     */
    @JvmStatic
    fun findInsertionPoints(content: String): InsertableHtmlContent {
        val start = bodyStart.find(content)
        val html = if (start == null) "<html><body>$content</body></html>" else content
        // A match always exists, either in the original content or in the added wrap. Example: Hi
        // becomes <html><body>Hi</body></html>, with header point 12 and footer point 14.
        val headerPoint = bodyStart.find(html)!!.range.last + 1
        val footerPoint = bodyEnd.findAll(html).lastOrNull()?.range?.first ?: html.length
        return InsertableHtmlContent().apply {
            insertContent(html)
            setHeaderInsertionPoint(headerPoint)
            // maxOf keeps the footer point from falling before the header point.
            setFooterInsertionPoint(maxOf(footerPoint, headerPoint))
        }
    }
}
