/*
 * Static converter between plain text and HTML fragments. Text to HTML escapes markup and turns
 * line breaks into br tags. It can also wrap web addresses, found with the platform's WEB_URL
 * pattern, in anchors. HTML to text parses with Jsoup, walks the body and collects text nodes. It
 * emits newlines for br tags and at the end of block elements, so a null input gives an empty
 * string both ways.
 */
package com.meltarix.portal.html;

import android.text.TextUtils;
import android.util.Patterns;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

import java.util.regex.Matcher;

/**
 * Turns the plain text the user types into the HTML a mail carries, and HTML back into text.
 */
public final class HtmlConverter {

    private HtmlConverter() {
    }

    /**
     * Same as {@link #textToHtmlFragment(String, boolean)} with web addresses made into links.
     */
    public static String textToHtmlFragment(String text) {
        return textToHtmlFragment(text, true);
    }

    /**
     * Escapes the text for HTML and keeps its line breaks; with linkify, web addresses become
     * links. Null gives an empty fragment.
     */
    public static String textToHtmlFragment(String text, boolean linkify) {
        if (text == null) {
            return "";
        }
        // The 16 extra characters are only a starting capacity; the builder grows as tags are
        // appended.
        final StringBuilder html = new StringBuilder(text.length() + 16);
        if (linkify) {
            final Matcher matcher = Patterns.WEB_URL.matcher(text);
            int last = 0;
            while (matcher.find()) {
                // The stretch before each match, and the tail after the last one, are escaped on
                // their own, so their line breaks still become br tags.
                html.append(escape(text.substring(last, matcher.start())));
                final String url = matcher.group();
                final String href = url.contains("://") ? url : "http://" + url;
                // Both the href and the visible text are HTML-encoded, so an & inside a URL
                // appears as &amp; in the markup.
                html.append("<a href=\"").append(TextUtils.htmlEncode(href)).append("\">")
                        .append(TextUtils.htmlEncode(url)).append("</a>");
                last = matcher.end();
            }
            html.append(escape(text.substring(last)));
        } else {
            html.append(escape(text));
        }
        return html.toString();
    }

    private static String escape(String text) {
        // Encoding runs first, so the inserted br tags are not escaped. CRLF is folded to LF
        // before the replacement, so one break gives one tag: a\r\nb becomes a<br>b.
        return TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br>");
    }

    /**
     * The text of the HTML; br and the ends of blocks (paragraphs, divs, list items, rows,
     * headings) become line breaks.
     */
    public static String htmlToText(String html) {
        if (html == null) {
            return "";
        }
        final StringBuilder text = new StringBuilder(html.length());
        NodeTraversor.traverse(new NodeVisitor() {
            @Override
            public void head(Node node, int depth) {
                if (node instanceof TextNode) {
                    // Jsoup's TextNode.text() normalizes whitespace, so newlines inside the source
                    // text do not become line breaks; only br and block ends do.
                    text.append(((TextNode) node).text());
                } else if (node instanceof Element && ((Element) node).tagName().equals("br")) {
                    text.append('\n');
                }
            }

            @Override
            public void tail(Node node, int depth) {
                // A block end adds a newline only when text already exists and does not end in
                // one. Nested blocks such as a div inside a div therefore give one break, and
                // leading blocks give none.
                if (node instanceof Element && ((Element) node).isBlock()
                        && text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                    text.append('\n');
                }
            }
        }, Jsoup.parse(html).body());
        // trim removes the newline left by a final block end, along with any leading or trailing
        // spaces.
        return text.toString().trim();
    }
}
