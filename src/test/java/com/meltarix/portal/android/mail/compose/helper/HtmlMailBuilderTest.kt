/*
 * Builds a reply as HTML from plain text and a quoted mail whose insertion points were found in an
 * original HTML document, then checks the result by string search: the user's text comes first in
 * its own div, the wrapped quote follows, and the text is escaped, broken into lines and linked.
 */
package com.meltarix.portal.android.mail.compose.helper

import com.meltarix.portal.android.mail.compose.data.QuotedMail
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlMailBuilderTest {

    @Test
    fun replyTextIsEscapedLinkedAndPutAboveTheQuote() {
        // The insertion points of the original are found first, then the blockquote tags go into
        // the header and footer so that the quoted body ends up wrapped.
        val quote = InsertionHelper.findInsertionPoints("<html><body><p>original</p></body></html>")
        quote.insertIntoQuotedHeader("<blockquote>")
        quote.insertIntoQuotedFooter("</blockquote>")

        val html = HtmlMailBuilder(WebUrlPattern())
            .setText("see www.example.com <now>\nwrite to bob@example.org")
            .setQuotedMail(QuotedMail(1L, quote))
            .shouldLinkify(true)
            .build()

        // Where the user's text starts; it has to lie before the quoted block.
        val user = html.indexOf("mail_android_message")
        assertTrue(html, html.startsWith("<html><body><div class=\"mail_android_message\""))
        assertTrue(html, user < html.indexOf("<blockquote><p>original</p></blockquote></body></html>"))
        // The www host becomes an http link, the angle brackets are escaped and the newline
        // becomes a line break.
        assertTrue(html, html.contains("<a href=\"http://www.example.com\">www.example.com</a> &lt;now&gt;<br/>"))
        // The mail address must not be linked to its domain.
        assertFalse(html, html.contains("href=\"http://example.org\""))
    }
}
