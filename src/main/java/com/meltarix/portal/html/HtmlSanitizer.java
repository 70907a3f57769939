/*
 * Sanitises mail HTML with a jsoup whitelist that is built once in the static block and shared by
 * every call. sanitize wraps an HTML body fragment, htmlify turns plain text into linked HTML, and
 * sanitizeStreamAndSaveHTMLToFile cleans a stream through cleanHtml and writes it to a file.
 * jsoup's Cleaner copies only body content into a new document, so each path appends the children
 * that HeadCleaner returns for the original document and adds its own meta tags afterwards. When
 * parsing or cleaning fails, each path falls back to a fixed HTML shell.
 */
package com.meltarix.portal.html;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;

import androidx.core.text.HtmlCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class HtmlSanitizer {

    public static final String HTML_ATTRIBUTE_NAME = "name";
    public static final String HTML_ATTRIBUTE_CONTENT = "content";
    public static final String HTTP_EQUIV = "http-equiv";
    public static final String CHARSET = "UTF-8";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String HTML_ATTRIBUTE_STYLE = "style";
    public static final String HTML_TAG_META = "meta";
    public static final String HTML_TAG_IMG = "img";
    public static final String HTML_ATTRIBUTE_SRC = "src";
    public static final String HTML_ATTRIBUTE_CROSSORIGIN = "crossorigin";
    /**
     * Set once when the class loads and read by every sanitising method.
     */
    private static final Whitelist WHITELIST;

    static {
        // Starts from jsoup's relaxed whitelist, and the calls below extend it with mail-style
        // layout tags and attributes.
        Whitelist whitelist = Whitelist.relaxed();

        // allow additional tags
        whitelist.addTags("font", "hr", "ins", "del", "center", "map", "area", "style");

        whitelist.addAttributes("font", "color", "face", "size");

        // table tag attributes
        whitelist.addAttributes("table",
            "align", "background", "bgcolor", "border",
            "cellpadding", "cellspacing", "width", "height");

        // tr tag attributes
        whitelist.addAttributes("tr",
            "align", "background", "bgcolor", "valign", "width", "height");

        // th tag attributes
        whitelist.addAttributes("th",
            "align", "background", "bgcolor", "colspan", "headers", "height",
            "nowrap", "rowspan", "scope", "sorted", "valign", "width", "height");

        // td tag attributes
        whitelist.addAttributes("td",
            "align", "background", "bgcolor", "colspan", "headers", "height",
            "nowrap", "rowspan", "scope", "valign", "width", "height");

        // map tag attributes
        whitelist.addAttributes("map", "name");

        // area tag attributes
        whitelist.addAttributes("area", "shape", "coords", "href", "alt");
        // Image-map area links are limited to http and https.
        whitelist.addProtocols("area", "href", "http", "https");

        // img tag protocol handling
        whitelist.addAttributes("img", "usemap", "width", "height", "src", "border", "style");
        // The ":all" pseudo-tag lets class, style, id and dir appear on every element.
        whitelist.addAttributes(":all", "class", "style", "id", "dir");
        // Removes these protocols from the img src restriction that relaxed() starts with.
        whitelist.removeProtocols("img", "src", "http", "https", "data", "cid");

        // Add more protocols for anchors links
        whitelist.addProtocols("a", "href", "tel", "sip", "bitcoin", "ethereum", "rtsp");

        // Set to true to preserve relative links
        whitelist.preserveRelativeLinks(true);

        WHITELIST = whitelist;
    }

    private HtmlSanitizer() {
    }

    /**
     * Wraps the given body within an html structure with a viewport meta tag and cleans it.
     *
     * @param bodyHtml of the message as String.
     *
     * @return cleaned html as String, or the given body as escaped text if cleaning fails.
     */
    public static String sanitize(String bodyHtml) {
        try {
            // Wrapping the fragment makes jsoup treat all of it as body content; the viewport meta
            // in this head is dropped by the Cleaner, and only HeadCleaner's output is carried
            // over.
            Document doc = Jsoup.parse("<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/>"
                + "</head>"
                + "<body>" + bodyHtml + "</body>"
                + "</html>");

            Document docCleaned = new Cleaner(WHITELIST).clean(doc);

            Element docHead = new HeadCleaner().clean(doc);
            docCleaned.head().append(docHead.children().outerHtml());

            return docCleaned.outerHtml();
        } catch (Exception e) {
            // The fallback HTML-encodes the input, so the body shows as literal text and is not
            // parsed.
            Timber.e(e, "failed to sanitize, fallback to initial body as text");
            return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/>"
                + "</head>"
                + "<body>" + TextUtils.htmlEncode(bodyHtml) + "</body>"
                + "</html>";
        }
    }

    /**
     * Wraps plain text into html and converts the links into clickable links.
     *
     * @param textMessage text message as String.
     */
    public static String htmlify(String textMessage) {
        // Linkify marks web, email, phone and map text as URL spans, and HtmlCompat.toHtml then
        // renders those spans as anchor tags.
        SpannableString spannableString = new SpannableString(textMessage);
        Linkify.addLinks(spannableString, Linkify.ALL);
        String htmlString = HtmlCompat.toHtml(spannableString, 0);
        try {
            Document doc = Jsoup.parse(htmlString, CHARSET);
            final Document docCleaned = new Cleaner(WHITELIST).clean(doc);
            Element docHead = new HeadCleaner().clean(doc);
            docCleaned.head().append(docHead.children().outerHtml());

            // Viewport and content-type metas go after the carried-over head children.
            Element meta = docCleaned.head().appendElement(HTML_TAG_META);
            meta.attr(HTML_ATTRIBUTE_NAME, "viewport");
            meta.attr(HTML_ATTRIBUTE_CONTENT, "width=device-width");

            Element contentMeta = docCleaned.head().appendElement(HTML_TAG_META);
            contentMeta.attr(HTTP_EQUIV, CONTENT_TYPE);
            contentMeta.attr(HTML_ATTRIBUTE_CONTENT, "text/html");

            // Forces long words and URLs to wrap inside the view width.
            docCleaned.body().attr(HTML_ATTRIBUTE_STYLE, "overflow-wrap:break-word; word-break: break-word;");

            return docCleaned.html();
        } catch (Exception | StackOverflowError | OutOfMemoryError e) {
            Timber.w(e, "Error while sanitizing mail content");
            // The fallback wraps the HtmlCompat output as it is, without cleaning.
            return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/>"
                + "</head>"
                + "<body>" + htmlString + "</body>"
                + "</html>";
        }
    }

    /**
     * Synchronised on the class, so concurrent calls run one at a time. Returns whether the
     * cleaned body has at least one img; it stays false if parsing or cleaning throws before that
     * check.
     */
    public static synchronized boolean sanitizeStreamAndSaveHTMLToFile(
        final InputStream inputStream, final File fileForSaving,
        final String contentMetaString) {
        boolean containsImages = false;
        Document docToSanitize = null;

        try {
            // The stream is decoded as UTF-8 with an empty base URI.
            docToSanitize = Jsoup.parse(inputStream, CHARSET, "");

            final Document docCleaned = cleanHtml(docToSanitize, contentMetaString);
            containsImages = docCleaned.body().getElementsByTag(HTML_TAG_IMG).first() != null;

            // false truncates any existing file instead of appending.
            FileWriter fileStreamToWrite = new FileWriter(fileForSaving, false);
            docCleaned.html(fileStreamToWrite);

            fileStreamToWrite.close();

        } catch (Exception | StackOverflowError | OutOfMemoryError e) {
            Timber.e(e, "Error while sanitizing mail content");

            // On any failure, including StackOverflowError and OutOfMemoryError, the file is
            // overwritten with an empty page shell.
            writeEmptyDocument(fileForSaving);
        }

        return containsImages;
    }

    private static void writeEmptyDocument(File fileForSaving) {
        try (FileWriter writer = new FileWriter(fileForSaving, false)) {
            writer.write("<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/>"
                + "</head><body></body></html>");
        } catch (IOException ioException) {
            // A write failure here is only logged, so the caller gets no signal of it.
            Timber.e(ioException, "Error while writing mail content");
        }
    }

    /**
     * Removes malicious content from the mail body before rendering it on the screen.
     *
     * @param dirtyHtmlDoc document to be stripped
     * @param contentMetaString content type to be set in a meta tag
     * @return cleansed document.
     */

    private static Document cleanHtml(Document dirtyHtmlDoc, final String contentMetaString) {
        // Cleaner output has no doctype, so the original one is prepended afterwards.
        final Document docCleaned = new Cleaner(WHITELIST).clean(dirtyHtmlDoc);

        if (dirtyHtmlDoc.documentType() != null) {
            docCleaned.prependChild(dirtyHtmlDoc.documentType());
        }
        // Body attributes are copied from the original document, except event handlers.
        for (Attribute attribute : dirtyHtmlDoc.body().attributes()) {
            // Case-insensitive prefix test on the first two characters: "onload" and "OnClick" are
            // skipped, while "bgcolor" is copied. Copied body attributes do not pass through the
            // whitelist.
            if (!attribute.getKey().regionMatches(true, 0, "on", 0, 2)) {
                docCleaned.body().attributes().put(attribute);
            }
        }

        Element docHead = new HeadCleaner().clean(dirtyHtmlDoc);
        docCleaned.head().append(docHead.children().outerHtml());

        Element meta = docCleaned.head().appendElement(HTML_TAG_META);
        meta.attr(HTML_ATTRIBUTE_NAME, "viewport");
        meta.attr(HTML_ATTRIBUTE_CONTENT, "width=device-width");

        // A content-type meta is added only when a non-empty content type is given.
        if (!TextUtils.isEmpty(contentMetaString)) {
            Element contentMeta = docCleaned.head().appendElement(HTML_TAG_META);
            contentMeta.attr(HTTP_EQUIV, CONTENT_TYPE);
            contentMeta.attr(HTML_ATTRIBUTE_CONTENT, contentMetaString);
        }
        // Plain-text mail gets pre-wrap so its spaces and line breaks stay visible; "text/plain;
        // charset=utf-8" qualifies because the check lowercases the string and uses contains.
        final String textPlainPrefix = (contentMetaString != null &&
            contentMetaString.toLowerCase().contains("text/plain"))
            ? "white-space:pre-wrap;"
            : "";

        String styleAttribute =
            docCleaned.body().attributes().getIgnoreCase(HtmlSanitizer.HTML_ATTRIBUTE_STYLE);
        // The original body style goes last so it wins over the added rules on conflicts. For
        // example, "color:red" on plain text becomes "overflow-wrap:break-word; word-break:
        // break-word;white-space:pre-wrap;color:red".
        if (styleAttribute != null) {
            docCleaned.body().attr(
                HtmlSanitizer.HTML_ATTRIBUTE_STYLE,
                "overflow-wrap:break-word; word-break: break-word;" + textPlainPrefix + styleAttribute);
        } else {
            docCleaned.body().attr(
                HtmlSanitizer.HTML_ATTRIBUTE_STYLE,
                "overflow-wrap:break-word; word-break: break-word;" + textPlainPrefix
            );
        }
        return docCleaned;
    }
}
