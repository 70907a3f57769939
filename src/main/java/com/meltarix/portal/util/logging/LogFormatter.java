/*
 * Formats each log record as one line: the record time as Date.toString, the level name, the
 * message and, when an exception is attached, a newline followed by its stack trace.
 */
package com.meltarix.portal.util.logging;

import com.meltarix.portal.android.lib.util.Io;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter {
    /**
     * One Date is reused for every record, its time reset from the record before formatting.
     */
    private final Date date = new Date();

    @Override
    public String format(LogRecord record) {
        date.setTime(record.getMillis());
        String message = formatMessage(record);
        String throwable = "";
        if (record.getThrown() != null) {
            PrintWriter pw = null;
            try {
                StringWriter sw = new StringWriter();
                pw = new PrintWriter(sw);
                pw.println();
                record.getThrown().printStackTrace(pw);
                throwable = sw.toString();
            } finally {
                Io.closeQuietly(pw);
            }
        }
        // Example: a WARNING record with message "Auth/ok" and no throwable gives the date, then
        // "WARNING/Auth/ok " and a newline.
        return String.format("%s %s/%s %s\n", date, record.getLevel().getName(), message, throwable);
    }
}
