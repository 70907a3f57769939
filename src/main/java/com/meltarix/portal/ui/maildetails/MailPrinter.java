/*
 * Prints a mail through Android's print framework. startPrintJob calls buildPrintableHtml, which
 * parses the stored HTML body file with Jsoup. It inserts a header built by createPrintHeaderNode
 * (app name, subject, sender, recipient, date) at the top of the body and writes the result to a
 * temporary file. That file's text is loaded into a hidden WebView with JavaScript off, the
 * WebView's print adapter is handed to the PrintManager, and the temporary file is then deleted.
 * The class keeps no fields between calls, so one instance can serve any number of jobs.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.portal.android.lib.util.Io;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;

import timber.log.Timber;
import javax.inject.Inject;

@Reusable
public class MailPrinter {

    @Inject
    public MailPrinter() {
    }

    private static final String ENCODING = "utf-8";
    private static final String CONTENT_TYPE = "text/html";

    /**
     * Values go in through appendText, so subject and addresses are escaped as text rather than
     * parsed as markup. Each of the three dt/dd pairs floats its bold 20mm label to the left of
     * its value.
     */
    private Element createPrintHeaderNode(String subject, String from, String to, String date, Context context) {
        Tag tag = Tag.valueOf("div");
        Attributes attributes = new Attributes();
        attributes.put("style", "line-height: 1;");

        // The localhost base URI matches the one used when parsing the body file.
        Element header = new Element(tag, "localhost", attributes);

        Element h4 = new Element("h4");
        h4.appendText(context.getString(R.string.branded_app_name));
        header.appendChild(h4);

        Element border = new Element("div");
        border.attr("style", "line-height: 1; border-bottom: 1px solid #7F7F7F; " +
                "border-top: 1px solid #7F7F7F; margin: 3mm; padding: 1mm");
        header.appendChild(border);

        Element h2 = new Element("h2");
        h2.appendText(subject);
        border.appendChild(h2);

        Element dl = new Element("dl");
        Element dt = new Element("dt");

        dt.attr("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");

        dt.appendText(context.getString(R.string.message_view_from));
        Element dd = new Element("dd");
        dd.attr("style", "margin-bottom: 2mm;");
        dd.appendText(from);
        dl.appendChild(dt);
        dl.appendChild(dd);

        Element dt2 = new Element("dt");
        dt2.attr("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        dt2.appendText(context.getString(R.string.message_view_to));
        Element dd2 = new Element("dd");
        dd2.attr("style", "margin-bottom: 2mm;");
        dd2.appendText(to);
        dl.appendChild(dt2);
        dl.appendChild(dd2);

        Element dt3 = new Element("dt");
        dt3.attr("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        dt3.appendText(context.getString(R.string.message_view_date));
        Element dd3 = new Element("dd");
        dd3.attr("style", "margin-bottom: 2mm;");
        dd3.appendText(date);
        dl.appendChild(dt3);
        dl.appendChild(dd3);

        border.appendChild(dl);

        return header;
    }

    protected File buildPrintableHtml(String bodyFileName, String subject, String from, String to, String date, Context context) throws IOException {
        File file = new File(bodyFileName.replace("file://", ""));
        // Decodes the file as UTF-8 and resolves relative links against localhost.
        Document document = Jsoup.parse(new FileInputStream(file), ENCODING, "localhost");
        // Index 0 places the header before every existing body node.
        document.body().insertChildren(0, createPrintHeaderNode(subject, from, to, date, context));
        // A null suffix makes the file end in .tmp, and it is created in the default temporary
        // directory.
        File printableFile = File.createTempFile("print", null);
        FileWriter out = new FileWriter(printableFile, false);
        document.html(out);
        out.close();

        return printableFile;
    }

    /**
     * IO failures are logged and swallowed, so the caller gets no signal when printing did not
     * start. The temporary file is deleted whenever it was created.
     */
    public void startPrintJob(String bodyFilename, String subject, String from, String to, String date, Context context) {
        WebView webView = createHiddenWebview(context);
        FileInputStream in = null;
        File printableFile = null;
        try {

            printableFile = buildPrintableHtml(bodyFilename, subject, from, to, date, context);
            in = new FileInputStream(printableFile);
            // The HTML is passed as a string with a null base URL, so the WebView does not read
            // the temporary file itself.
            webView.loadDataWithBaseURL(null, IOUtils.toString(in), CONTENT_TYPE, ENCODING, null);
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(subject);
            // The print system lists the job as the app name, a space, then the subject. Default
            // PrintAttributes leave media and colour choices to the print dialog.
            printManager.print(context.getString(R.string.branded_app_name) + " " + subject, printAdapter, new PrintAttributes.Builder().build());

        } catch (IOException e) {
            Timber.e(e, "Could not start print job for mail.");
        } finally {
            Io.closeQuietly(in);
            if (printableFile != null) {
                // The result of the delete is only logged; if it fails, the file stays in the
                // temporary directory.
                boolean deleted = printableFile.delete();
                Timber.d("Deleted printableFile: %s", deleted);
            }
        }
    }

    /**
     * The plain WebViewClient keeps navigation inside this WebView instead of passing links to
     * another app. Wide viewport with overview mode lays the page out at full width and scales it
     * to fit.
     */
    private WebView createHiddenWebview(Context context) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        return webView;
    }
}
