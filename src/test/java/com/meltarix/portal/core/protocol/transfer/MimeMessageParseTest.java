/*
 * Parses raw MIME text with MimeMessage and splits it with MimeUtility.collectParts into parts to
 * display and attachments. It then checks the decoded subject and text body and the attachment's
 * type, file name and bytes. A second test builds a multipart/alternative message, writes it out
 * and parses it back. Before each test, BinaryTempFileBody's temp directory is set to a per-test
 * TemporaryFolder, so whatever is written there goes away with the folder.
 */
package com.meltarix.portal.core.protocol.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A decrypted PGP/MIME mail is read back as the mail view needs it: the text part decoded from its
 * transfer encoding and charset, every other part an attachment with its file name.
 */
public class MimeMessageParseTest {

    /**
     * The subject is an RFC 2047 encoded word in UTF-8, the text part is quoted-printable UTF-8,
     * and the attachment is base64. Its Content-Disposition is folded, with filename on the
     * continuation line, and every line ends in CRLF as MIME requires.
     */
    private static final String MAIL = "Subject: =?UTF-8?Q?Gr=C3=BC=C3=9Fe?=\r\n"
            + "MIME-Version: 1.0\r\n"
            + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n"
            + "\r\n"
            + "--b1\r\n"
            + "Content-Type: text/plain; charset=UTF-8\r\n"
            + "Content-Transfer-Encoding: quoted-printable\r\n"
            + "\r\n"
            + "Sch=C3=B6ne Gr=C3=BC=C3=9Fe\r\n"
            + "--b1\r\n"
            + "Content-Type: application/pdf; name=\"plan.pdf\"\r\n"
            + "Content-Disposition: attachment;\r\n filename=\"plan.pdf\"\r\n"
            + "Content-Transfer-Encoding: base64\r\n"
            + "\r\n"
            + "JVBERi0=\r\n"
            + "--b1--\r\n";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        BinaryTempFileBody.setTempDirectory(temp.getRoot());
    }

    @Test
    public void textPartIsDecodedAndTheOtherPartIsAnAttachment() throws Exception {
        // The mail is pure ASCII on the wire, so US-ASCII bytes carry it unchanged; all non-ASCII
        // text comes only from the header and body decoding.
        MimeMessage message = new MimeMessage(new ByteArrayInputStream(MAIL.getBytes(StandardCharsets.US_ASCII)));

        List<Part> viewables = new ArrayList<>();
        List<Part> attachments = new ArrayList<>();
        // collectParts walks the multipart tree and appends to the two lists it is given: the
        // text/plain part goes to viewables, the application/pdf part to attachments.
        MimeUtility.collectParts(message, viewables, attachments);

        assertEquals("Grüße", message.getSubject());
        assertEquals(1, viewables.size());
        assertEquals("Schöne Grüße", message.getBodyAsTextForDisplaying().trim());
        assertEquals(1, attachments.size());
        Part attachment = attachments.get(0);
        assertEquals("application/pdf", attachment.getMimeType());
        // unfoldAndDecode joins the continuation line back onto the disposition header before
        // getHeaderParameter looks for the filename parameter.
        assertEquals("plan.pdf", MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(attachment.getDisposition()), "filename"));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // writeTo on the body emits the transfer-decoded bytes, which must equal the five ASCII
        // characters %PDF- that the assertion names.
        attachment.getBody().writeTo(pdf);
        assertEquals("%PDF-", pdf.toString("US-ASCII"));
    }

    @Test
    public void builtMultipartMessageParsesBackToItsParts() throws Exception {
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(new MimeBodyPart(new TextBody("<p>Hallo</p>"), "text/html"));
        multipart.addBodyPart(new MimeBodyPart(new TextBody("Hallo"), "text/plain"));
        // The subtype is set after both parts are added, and the written Content-Type then starts
        // with multipart/alternative.
        multipart.setSubType("alternative");
        MimeMessage built = new MimeMessage();
        built.setSubject("Über");
        built.setBody(multipart);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        built.writeTo(out);

        // Reading the written bytes back tests writer and parser together: the non-ASCII subject
        // must survive encoding, and of the two alternatives the HTML part is the one offered for
        // display, reported with a utf-8 charset.
        MimeMessage parsed = new MimeMessage(new ByteArrayInputStream(out.toByteArray()));

        assertEquals("Über", parsed.getSubject());
        assertTrue(parsed.getContentType().startsWith("multipart/alternative"));
        assertEquals("<p>Hallo</p>", parsed.getBodyAsHtmlForDisplaying());
        assertEquals("text/html; charset=utf-8", parsed.getContentTypeOfBodyForDisplaying());
    }
}
