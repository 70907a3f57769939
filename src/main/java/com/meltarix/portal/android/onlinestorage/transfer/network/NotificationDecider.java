/*
 * Throttles progress updates to at most one every 250 ms, except that a progress of 100 always
 * passes.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

class NotificationDecider {

    private static final int TIME_SPAN_FOR_NEXT_NOTIFY_MS = 250;
    /**
     * Starting at -250 makes the first call pass for any non-negative clock value.
     */
    private long lastNotificationTime = -1L * TIME_SPAN_FOR_NEXT_NOTIFY_MS;

    boolean shouldNotify(final int progress) {
        long curNotifyTime = getCurrentTimeMillis();
        if ((curNotifyTime < lastNotificationTime + TIME_SPAN_FOR_NEXT_NOTIFY_MS) && (progress != 100)) {
            return false;
        }
        lastNotificationTime = curNotifyTime;
        return true;
    }

    /**
     * Overridable, so a subclass can supply a different clock.
     */
    long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
