/*
 * Timber tree that writes log calls to a size-limited file through java.util.logging: the
 * constructor attaches a file handler using LogFormatter, and log maps each Android priority onto
 * a logging Level and prefixes the tag to the message.
 */
package com.meltarix.portal.util.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import timber.log.Timber;

@SuppressLint("LogNotTimber")
public class FileLogTree extends Timber.Tree {
    public static final String DEBUG_LOG_FILE_NAME = "debug.log";

    private final Logger logger = Logger.getLogger("App");

    public FileLogTree(String path) {
        try {
            // The handler appends to debug.log under the given directory with a limit of 5 * 1024
            // * 1024 = 5,242,880 bytes and a count of 1, so no older generations of the file are
            // kept.
            FileHandler fh = new FileHandler(path + "/" + DEBUG_LOG_FILE_NAME, 5 * 1024 * 1024, 1, true);
            fh.setFormatter(new LogFormatter());
            logger.addHandler(fh);
            // Without this the records would also reach the root logger's handlers.
            logger.setUseParentHandlers(false);
        } catch (Exception e) {
            // A failure here leaves the logger without the file handler and with parent handlers
            // still enabled, so records go wherever the root logger sends them.
            Log.e("FileLogTree", "Failed to create logger", e);
        }
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        try {
            switch (priority) {
                case Log.VERBOSE:
                case Log.INFO:
                    logger.log(Level.INFO, formatMessage(tag, message), t);
                    break;
                case Log.DEBUG:
                    logger.log(Level.FINEST, formatMessage(tag, message), t);
                    break;
                case Log.WARN:
                    logger.log(Level.SEVERE, formatMessage(tag, message), t);
                    break;
                case Log.ERROR:
                    logger.log(Level.WARNING, formatMessage(tag, message), t);
                    break;
                // ASSERT and any other priority are dropped.
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("FileLogTree", "Failed to create logger", e);
        }
    }


    private String formatMessage(String tag, String message) {
        // For tag "Auth" and message "ok" this gives "Auth/ok"; a null tag becomes "null/ok".
        return tag + "/" + message;
    }
}
