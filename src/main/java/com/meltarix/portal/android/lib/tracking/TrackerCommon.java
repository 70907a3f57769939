/*
 * Sends tracking pixel requests in the background through static state. addToWorkQueue queues a
 * URI, and spawnWorkerThead starts a daemon thread that drains the queue with HttpURLConnection
 * requests, reading and throwing away each answer. The thread stops once the queue is empty, so
 * URIs queued later wait for the next spawn call. setUseCookies can be called at any time and
 * switches the shared cookie manager's policy.
 */
package com.meltarix.portal.android.lib.tracking;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

/**
 * Sends tracking pixels: URIs are queued and a worker thread requests them one after the other.
 * A pixel that can't be sent is dropped.
 */
public final class TrackerCommon {

    private static final int TIMEOUT_MILLIS = 15000;
    private static final BlockingQueue<URI> WORK_QUEUE = new LinkedBlockingQueue<>();
    private static final CookieManager COOKIE_MANAGER = new CookieManager(null, CookiePolicy.ACCEPT_NONE);

    private static Thread worker;

    private TrackerCommon() {
    }

    public static void addToWorkQueue(URI uri) {
        // The queue is unbounded, so offer does not drop entries.
        WORK_QUEUE.offer(uri);
    }

    /**
     * Whether pixels may set and send cookies.
     */
    public static void setUseCookies(boolean useCookies) {
        COOKIE_MANAGER.setCookiePolicy(useCookies ? CookiePolicy.ACCEPT_ALL : CookiePolicy.ACCEPT_NONE);
        if (!useCookies) {
            // Turning cookies off also deletes those already stored, so none are sent later.
            COOKIE_MANAGER.getCookieStore().removeAll();
        }
    }

    /**
     * Starts the worker unless one is running; it ends when the queue is empty.
     */
    public static synchronized void spawnWorkerThead(Context context) {
        // Because this method is synchronized around the check, two callers can't start two
        // workers.
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(TrackerCommon::sendQueuedPixels, "TrackerCommon");
        worker.setDaemon(true);
        worker.start();
    }

    private static void sendQueuedPixels() {
        // Only an unset default is replaced; HttpURLConnection then uses this manager for every
        // connection.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(COOKIE_MANAGER);
        }
        URI uri;
        // poll does not block, so an empty queue ends the loop and the thread.
        while ((uri = WORK_QUEUE.poll()) != null) {
            send(uri);
        }
    }

    private static void send(URI uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            // At 400 and above the body is on the error stream, which can be null, hence the check
            // below.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    while (in.read() != -1) {
                        // the pixel's content is not needed
                    }
                }
            }
            Timber.v("Pixel %s: %d", uri, code);
        } catch (IOException | RuntimeException e) {
            // RuntimeException covers, for example, a URI that is not absolute or not http(s),
            // where toURL or the cast fails.
            Timber.w(e, "Could not send pixel %s", uri);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
