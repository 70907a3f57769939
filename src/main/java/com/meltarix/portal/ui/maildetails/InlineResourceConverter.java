/*
 * Rewrites a stored HTML mail body so that img sources pointing at inline attachments use content
 * URIs served by InlineAttachmentProvider. convertInlineResources parses the body file with Jsoup,
 * rewrites each matching img tag and writes the result to a new temporary HTML file in the cache
 * directory. It returns that file's URI, or the original body URI when the account is unknown, the
 * body URI is null or I/O fails.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import timber.log.Timber;
import javax.inject.Inject;

public class InlineResourceConverter {

    public static final String INLINED_BODY_PREFIX = "inlined_body_";
    private static final String INLINE_ATTACHMENT_PREFIX = "Attachment/";
    private static final String CONTENT_SCHEME = "content://";

    private final Context context;
    private final Preferences preferences;

    /**
     * Set at the start of each convert call so the private helpers can read them; one instance
     * shared by concurrent callers would mix them up.
     */
    private long mailId;
    private Uri emailBodyUri;

    @Inject
    public InlineResourceConverter(final Context context, final Preferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public Uri convertInlineResources(long accountId, final long mailId, final Uri emailBodyUri) {
        final Account account = preferences.getAccount(accountId);
        this.mailId = mailId;
        this.emailBodyUri = emailBodyUri;
        if (account != null && emailBodyUri != null) {
            try {
                File inlineBodyFile = File.createTempFile(INLINED_BODY_PREFIX + mailId, ".html", context.getCacheDir());
                Document document = createDocument();
                if (document != null) {
                    Elements elementsByTag = document.getElementsByTag("img");
                    for (Element element : elementsByTag) {
                        replaceImgSrc(element);
                    }
                    serializeMailToFile(inlineBodyFile, document);
                    return Uri.fromFile(inlineBodyFile);
                }
            } catch (final IOException e) {
                Timber.e(e, "convertInlineResources error converting inline resources");
            }
        }
        return emailBodyUri;
    }

    private void serializeMailToFile(File mailFile, Document document) throws IOException {
        // Opened with append false, so any content already in the temporary file is overwritten.
        FileWriter mailAsFile = new FileWriter(mailFile, false);
        document.html(mailAsFile);
        mailAsFile.close();
    }

    private void replaceImgSrc(final Element element) {
        Attributes attributes = element.attributes();
        String src = attributes.getIgnoreCase("src");
        if (src != null && src.contains(INLINE_ATTACHMENT_PREFIX)) {
            String contentSchemeUri = CONTENT_SCHEME + InlineAttachmentProvider.getAuthority(context) + "/" + mailId + "/" + src;
            attributes.remove("src");
            attributes.remove("crossorigin");
            element.attr("src", contentSchemeUri);
        }
    }

    private Document createDocument() throws IOException {
        File bodyFile = new File(emailBodyUri.getPath());
        return Jsoup.parse(new FileInputStream(bodyFile), "UTF-8", "localhost");
    }
}
