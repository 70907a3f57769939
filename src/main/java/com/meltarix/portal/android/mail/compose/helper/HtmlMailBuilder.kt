/*
 * Turns plain compose text into mail HTML: it escapes the text, optionally links URLs, and turns
 * newlines into <br/>. The result is either wrapped in html and body tags or placed before the
 * quote in the quoted mail's content. Setters return the builder for chaining. build changes the
 * quoted content object itself, so that object keeps the new text afterwards.
 */
package com.meltarix.portal.android.mail.compose.helper

import com.meltarix.portal.android.mail.compose.data.QuotedMail

class HtmlMailBuilder(private val webUrlPattern: WebUrlPattern) {

    private var text: String = ""
    private var quotedMail: QuotedMail? = null
    private var linkify: Boolean = false

    fun build(): String {
        var htmlText = htmlEncode(text)
        if (linkify) {
            htmlText = linkify(htmlText)
        }
        // Runs after encoding so that the inserted <br/> tags are not escaped themselves.
        htmlText = htmlText.replace("\n", "<br/>")
                .replace("&apos;", "&#39;") // replace apostrophe (&apos;) with the correct numerical code (&#39;) after htmlEncode

        val quotedContent = quotedMail?.content
        if (quotedContent != null) {
            // Sets the position and user content on the shared quoted content object; its toString
            // then gives the quoted HTML with this message before the quote.
            quotedContent.insertionLocation = InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE
            quotedContent.userContent = "<div class=\"mail_android_message\" style=\"line-height: 1; padding: 0.5em\">$htmlText</div>"
            return quotedContent.toString()
        }
        return "<html><body>$htmlText</body></html>"
    }

    fun setText(text: String): HtmlMailBuilder {
        this.text = text
        return this
    }

    fun setQuotedMail(quotedMail: QuotedMail?): HtmlMailBuilder {
        this.quotedMail = quotedMail
        return this
    }

    fun shouldLinkify(linkify: Boolean): HtmlMailBuilder {
        this.linkify = linkify
        return this
    }

    /**
     * Quotes, angle brackets, ampersands and apostrophes become entities, e.g. "a<b" gives
     * "a&lt;b".
     */
    private fun htmlEncode(s: String): String {
        var escapedString = ""
        for (element in s) {
            // Appends one entity or the char itself, e.g. Tom & "Jo" gives Tom &amp;
            // &quot;Jo&quot;.
            escapedString += when (element) {
                '"' -> "&quot;"
                '<' -> "&lt;"
                '>' -> "&gt;"
                '&' -> "&amp;"
                '\'' -> "&#39;"
                else -> element
            }
        }
        return escapedString
    }

    private fun linkify(html: String): String {
        val buffer = StringBuffer()

        val matcher = webUrlPattern.webUrlMatcher.matcher(html)
        while (matcher.find()) {
            val matched = matcher.start() != 0 && html[matcher.start() - 1] == '@'
            val group = matcher.group()
            when {
                matched -> matcher.appendReplacement(buffer, "$0")
                group.indexOf(':') > 0 -> matcher.appendReplacement(buffer, "<a href=\"$0\">$0</a>")
                else -> matcher.appendReplacement(buffer, "<a href=\"http://$0\">$0</a>")
            }
        }
        // Copies the text after the last match, or the whole input when nothing matched.
        matcher.appendTail(buffer)

        return buffer.toString()
    }
}
