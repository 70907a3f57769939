package com.meltarix.portal.ads.inboxad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.model.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * SQLite storage for inbox ads (native message ads).
 */
public class InboxAdsDatabase extends SQLiteOpenHelper {

    /**
     * Schema version.
     */
    private static final int SCHEMA_VERSION = 12;

    private static final String DB_NAME = "native_message_ads";

    private static final String TABLE_NMA = "native_message_ads";

    private static final String COLUMN_NMA_UUID = "uuid";

    private static final String COLUMN_NMA_ACCOUNT_UUID = "account_uuid";

    private static final String COLUMN_NMA_POSITION = "position";

    private static final String COLUMN_NMA_SENDER = "sender";

    private static final String COLUMN_NMA_SUBJECT = "subject";

    private static final String COLUMN_NMA_PREVIEW_TEXT = "preview_text";

    private static final String COLUMN_NMA_ICON_URI = "icon_uri";

    private static final String COLUMN_NMA_ICON_AVATAR_URI = "avatar_icon_uri";

    private static final String COLUMN_NMA_HTML_CONTENT = "html_content";

    private static final String COLUMN_NMA_CONTENT_URL = "content_url";

    private static final String COLUMN_NMA_TRACKING_DELETE = "tracking_delete";

    /**
     * Tracking URL for display event.
     */
    private static final String COLUMN_NMA_TRACKING_DISPLAY = "tracking_display";

    /**
     * Tracking URL for additional display event.
     */
    private static final String COLUMN_NMA_TRACKING_DISPLAY_ADDITIONAL = "tracking_display_additional";

    private static final String COLUMN_NMA_TRACKING_CLICK = "tracking_click";

    private static final String COLUMN_NMA_PROMOTEXT = "promotext";

    private static final String COLUMN_NMA_OPTOUT_URL = "optout_url";

    private static final String COLUMN_NMA_IS_DELETED = "is_delete";

    private static final String COLUMN_NMA_IS_READ = "is_read";

    private static final String COLUMN_NMA_LAST_TRACKED = "last_tracked";

    private static final String COLUMN_NMA_EXPIRES_AT = "expires_at";

    private static final String COLUMN_NMA_TARGETING = "targeting";

    private static final String COLUMN_NMA_TYPE = "type";

    /**
     * The table enforces one row per ad uuid and one row per (account, position) pair; a new ad at
     * an occupied position silently replaces the old row, because of ON CONFLICT REPLACE.
     */
    private static final String DB_CREATE = "create table " + TABLE_NMA + " ("
            + COLUMN_NMA_UUID + " text unique not null, "
            + COLUMN_NMA_ACCOUNT_UUID + " text, "
            + COLUMN_NMA_POSITION + " integer not null, "
            + COLUMN_NMA_SENDER + " text not null, "
            + COLUMN_NMA_SUBJECT + " text not null, "
            + COLUMN_NMA_PREVIEW_TEXT + " text not null, "
            + COLUMN_NMA_ICON_URI + " text not null, "
            + COLUMN_NMA_ICON_AVATAR_URI + " text, "
            + COLUMN_NMA_HTML_CONTENT + " text not null, "
            + COLUMN_NMA_CONTENT_URL + " text ,"
            + COLUMN_NMA_TRACKING_DELETE + " text not null, "
            + COLUMN_NMA_TRACKING_DISPLAY + " text not null, "
            + COLUMN_NMA_TRACKING_DISPLAY_ADDITIONAL + " text, "
            + COLUMN_NMA_TRACKING_CLICK + " text not null, "
            + COLUMN_NMA_IS_DELETED + " integer, "
            + COLUMN_NMA_PROMOTEXT + " text, "
            + COLUMN_NMA_OPTOUT_URL + " text, "
            + COLUMN_NMA_IS_READ + " integer, "
            + COLUMN_NMA_LAST_TRACKED + " integer, "
            + COLUMN_NMA_EXPIRES_AT + " integer DEFAULT 0, "
            + COLUMN_NMA_TYPE + " string not null, "
            + COLUMN_NMA_TARGETING + " string, "
            + "unique (" + COLUMN_NMA_ACCOUNT_UUID + ", " + COLUMN_NMA_POSITION + ") ON CONFLICT REPLACE"
            + " );";

    /**
     * This field is package-visible and has a setter so that a test can swap in its own instance;
     * getInstance only creates one when the field is null.
     */
    static InboxAdsDatabase instance; // Singleton

    /**
     * Constructor.
     */
    public InboxAdsDatabase(Context context) {
        super(context, DB_NAME, null, SCHEMA_VERSION);
    }

    /**
     * This is synchronized so that two threads cannot each build a helper on the first call. The
     * first caller's context is the one that is kept.
     */
    public static synchronized InboxAdsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new InboxAdsDatabase(context);
        }
        return instance;
    }

    public static synchronized void setInstance(InboxAdsDatabase instance) {
        InboxAdsDatabase.instance = instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE);
    }

    /**
     * Upgrades the ads database by recreating the table.
     *
     * @param db         - SQLite database
     * @param oldVersion - old database version
     * @param newVersion - new database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change drops all stored ads, with no migration. Raising SCHEMA_VERSION
        // therefore wipes the table, and the ads must be downloaded again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NMA);
        onCreate(db);
    }

    /**
     * Adds a new Ad response to the database.
     *
     * @param adResponse  - response from server
     * @param accountUuid - this response mail account
     */
    public void addInboxAd(InboxAdResponse adResponse, String accountUuid) {
        addInboxAd(adResponse.getUuid(), accountUuid,
                adResponse.getPosition(),
                adResponse.getSender(),
                adResponse.getSubject(),
                adResponse.getPreviewText(),
                adResponse.getIconURI(),
                adResponse.getAvatarIconURI(),
                adResponse.getHtmlContent(),
                adResponse.getContentUrl(),
                adResponse.getTrackingDelete(),
                adResponse.getTrackingDisplay(),
                adResponse.getTrackingClick(),
                adResponse.getPromotext(),
                adResponse.getOptOutUrl(),
                adResponse.getExpiresAt(),
                adResponse.getType(),
                adResponse.getTargeting()
        );
    }


    /**
     * add the message to database.
     *
     * @param uuid                string, will be used as a key when getting file
     *                            from the disk
     * @param accountUuid         Account for with this message will be displayed
     * @param position            int, position that should be shown to your inbox
     *                            list
     * @param sender              to be shown at the inbox list
     * @param subject             to be shown at the inbox list
     * @param previewText         to be shown at the inbox list
     * @param iconURI             to be shown at the inbox list
     * @param avatarIconURI       to be shown at the inbox list
     * @param htmlContent         to be shown at the inbox list
     * @param contentUrl          to be shown at the inbox list
     * @param trackingDelete      URL to track if the ad has been deleted
     * @param trackingDisplay     URLs to track if the ad has been displayed
     * @param trackingClick       URL to track if the ad has been clicked
     * @param promotext           to be shown at the inbox list
     * @param optOutUrl           to be shown at the inbox list
     * @param expiresAt           time stamp in milliseconds when the message is
     *                            invalid
     * @param type      If this message is paid or not
     * @param targeting additional parameter list
     */
    void addInboxAd(String uuid, String accountUuid, int position,
                    String sender, String subject, String previewText,
                    String iconURI, String avatarIconURI, String htmlContent,
                    String contentUrl, String trackingDelete,
                    String[] trackingDisplay, String trackingClick,
                    String promotext, String optOutUrl, long expiresAt, MessageType type, Map<String, String> targeting) {

        // For an existing database, getWritableDatabase throws rather than returning null, so this
        // null check only logs in the unusual case.
        SQLiteDatabase db = getWritableDatabase();

        // Error logging
        if (db == null) {
            Timber.d("Cannot store native message ads, no database found");
            return;
        }

        try {
            // The targeting map is stored as a JSON object string and read back by
            // getMapFromJsonString. Only string values survive that round trip.
            String targetingString = new JSONObject(targeting).toString();

            // Setup column values and insert / update them in DB
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_NMA_UUID, uuid);
            cv.put(COLUMN_NMA_ACCOUNT_UUID, accountUuid);
            cv.put(COLUMN_NMA_POSITION, position);
            cv.put(COLUMN_NMA_SENDER, sender);
            cv.put(COLUMN_NMA_SUBJECT, subject);
            cv.put(COLUMN_NMA_PREVIEW_TEXT, previewText);
            cv.put(COLUMN_NMA_ICON_URI, iconURI);
            cv.put(COLUMN_NMA_ICON_AVATAR_URI, avatarIconURI);
            cv.put(COLUMN_NMA_HTML_CONTENT, htmlContent);
            cv.put(COLUMN_NMA_CONTENT_URL, contentUrl);
            cv.put(COLUMN_NMA_TRACKING_DELETE, trackingDelete);
            // trackingDisplay must hold at least one entry, because index 0 maps to a not-null
            // column. Only the first two entries are stored; any further ones are dropped.
            cv.put(COLUMN_NMA_TRACKING_DISPLAY, trackingDisplay[0]);
            if (trackingDisplay.length > 1) {
                cv.put(COLUMN_NMA_TRACKING_DISPLAY_ADDITIONAL, trackingDisplay[1]);
            }
            cv.put(COLUMN_NMA_TRACKING_CLICK, trackingClick);
            // A stored or re-stored ad always starts as not deleted, not read and never tracked,
            // even when it replaces an existing row.
            cv.put(COLUMN_NMA_IS_DELETED, 0);
            cv.put(COLUMN_NMA_IS_READ, 0);
            cv.put(COLUMN_NMA_LAST_TRACKED, 0);
            cv.put(COLUMN_NMA_PROMOTEXT, promotext);
            cv.put(COLUMN_NMA_OPTOUT_URL, optOutUrl);
            cv.put(COLUMN_NMA_EXPIRES_AT, expiresAt);
            cv.put(COLUMN_NMA_TYPE, type.getText());
            cv.put(COLUMN_NMA_TARGETING, targetingString);

            // insert message to database
            db.insertWithOnConflict(
                    TABLE_NMA,
                    null,
                    cv,
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (SQLException e) {
            // Failures are only logged and never rethrown, so callers cannot tell whether the ad
            // was stored.
            Timber.w(e, "Cannot update");
        } catch (Exception e) {
            Timber.w(e, "Cannot update due to non-SQL exception ");
        }

    }

    /**
     * Mark the message as deleted based on the message uuid and improves
     * the position of remaining messages.
     *
     * @param accountUuid - account the message belongs to
     * @param uuid        - message uuid
     */
    public void markAsDeleted(String accountUuid, String uuid) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NMA_IS_DELETED, 1);

        // The list is read before the update because, once flagged, the deleted ad would be
        // filtered out and adaptPositionsOnDelete could not find its position. Expired ads are
        // left out, so their positions are not shifted.
        List<InboxAdResponse> ads = getMessagesByAccountUuid(accountUuid);

        db.update(TABLE_NMA, cv, COLUMN_NMA_UUID + " = ?", new String[]{
                uuid
        });

        adaptPositionsOnDelete(ads, uuid);
    }

    /**
     * This closes the gap a deleted ad leaves. For example, with positions 1, 2 and 3, deleting
     * the ad at 2 moves the ad at 3 to 2. If the uuid is not in the list, nothing changes.
     */
    void adaptPositionsOnDelete(List<InboxAdResponse> ads, String uuid) {
        InboxAdResponse deletedAd = null;

        for (InboxAdResponse ad : ads) {
            // Search for deleted ad
            if (ad.getUuid().equals(uuid)) {
                // If uuids were duplicated, the first match would win; the unique column keeps
                // them distinct in practice.
                deletedAd = ad;
                break;
            }
        }
        if (deletedAd != null) {
            // Shift in ascending position order, so that each ad moves into a slot already freed
            List<InboxAdResponse> sortedAds = new ArrayList<>(ads);
            Collections.sort(sortedAds, new Comparator<InboxAdResponse>() {
                @Override
                public int compare(InboxAdResponse a, InboxAdResponse b) {
                    return Integer.compare(a.getPosition(), b.getPosition());
                }
            });
            for (InboxAdResponse ad : sortedAds) {
                // If later in the list
                // If not 0 already (should be that case ;))
                if (deletedAd.getPosition() < ad.getPosition() && ad.getPosition() > 0) {
                    // Then set one position closer to me
                    setPosition(ad.getUuid(), ad.getPosition() - 1);
                }
            }
        }
    }

    public void setPosition(String uuid, int position) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NMA_POSITION, position);

        db.update(TABLE_NMA, cv, COLUMN_NMA_UUID + " = ?", new String[]{
                uuid
        });
    }


    /**
     * The message is marked as read.
     *
     * @param uuid - message uuid
     */
    public void markAsRead(String uuid) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NMA_IS_READ, 1);

        db.update(TABLE_NMA, cv, COLUMN_NMA_UUID + " = ?", new String[]{
                uuid
        });
    }

    /**
     * Update timestamp of last tracking event.
     *
     * @param uuid      - message uuid
     * @param timestamp tracking event timestamp
     */
    public void markAsTracked(String uuid, long timestamp) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        // Timestamps come in as milliseconds but are stored as seconds, so 1500 ms is stored as 1.
        // expires_at, by contrast, stays in milliseconds.
        cv.put(COLUMN_NMA_LAST_TRACKED, timestamp / 1000); // Store as seconds

        db.update(TABLE_NMA, cv, COLUMN_NMA_UUID + " = ?", new String[]{
                uuid
        });
    }

    /**
     * Delete the message by it's uuid if exists else nothing happens.
     *
     * @param uuid - message uuid
     */
    public void deleteMessage(String uuid) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NMA, COLUMN_NMA_UUID + " = ?", new String[]{
                uuid
        });
    }

    /**
     * Delete all messages from Database.
     */
    public void deleteAllMessages() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NMA, null, null);
    }

    /**
     * Delete all messages from a specific account.
     *
     * @param accountUuid to delete message for
     */
    public void deleteAllMessagesForAccount(String accountUuid) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NMA, COLUMN_NMA_ACCOUNT_UUID + " = ?", new String[]{
                accountUuid
        });
    }

    /**
     * Expired ads are left out by default.
     */
    public List<InboxAdResponse> getMessagesByAccountUuid(String accountUuid) {
        return getMessagesByAccountUuid(accountUuid, false);
    }
    /**
     * Get the non-deleted messages of an account, or of all accounts if no account uuid is given.
     *
     * @param accountUuid to be used as the query parameter
     * @param shallRetrieveExpiredAds whether expired ads are included
     * @return list with all Inbox ad responses found
     */
    public List<InboxAdResponse> getMessagesByAccountUuid(String accountUuid, boolean shallRetrieveExpiredAds) {
        // Here the adList must be initialized eagerly, otherwise null would be returned if db == null
        List<InboxAdResponse> adList = new ArrayList<>();

        // Get DB
        SQLiteDatabase db = getReadableDatabase();

        // Error logging
        if (db == null) {
            Timber.d("Could not access InboxAd DB");
            return adList;
        }

        Cursor cursor = null;

        try {
            // When the account uuid is null or empty, the query returns non-deleted ads of all
            // accounts, not none.
            if (TextUtils.isEmpty(accountUuid)) {
                // Query for all messages of all accounts
                cursor = db.query(TABLE_NMA, null, COLUMN_NMA_IS_DELETED + " = 0", null, null,
                        null, null);
            } else {
                // Query for messages found by accountUuid in DB
                cursor = db.query(TABLE_NMA, null, COLUMN_NMA_ACCOUNT_UUID + " = ? and " + COLUMN_NMA_IS_DELETED + " = 0", new String[]{
                        accountUuid
                }, null, null, null);
            }


            // For all database entries
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    InboxAdResponse ad = createInboxAdFromCurrentCursorRow(cursor);

                    // Add this message to the list unless it has expired and expired ads are not wanted
                    if (shallRetrieveExpiredAds || !isExpired(ad)) {
                        adList.add(ad);
                    }
                }
            }

        } finally {
            // close the cursor to avoid memory leak in application
            Io.closeQuietly(cursor);
        }

        return adList;
    }

    /**
     * An expiry of 0 means the ad never expires. This is also the column default. Otherwise the
     * expiry is compared, in milliseconds, with the current time.
     */
    private boolean isExpired(InboxAdResponse ad) {
        long now = new Date().getTime();
        return ad.getExpiresAt() != 0 && now > ad.getExpiresAt();
    }

    private InboxAdResponse createInboxAdFromCurrentCursorRow(Cursor cursor) {
        InboxAdResponse ad = new InboxAdResponse();

        ad.setUuid(cursor.getString(cursor.getColumnIndex(COLUMN_NMA_UUID)));
        ad.setAccountUuid(cursor.getString(cursor.getColumnIndex(COLUMN_NMA_ACCOUNT_UUID)));
        ad.setPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_NMA_POSITION)));
        ad.setSender(cursor.getString(cursor.getColumnIndex(COLUMN_NMA_SENDER)));
        ad.setSubject(cursor.getString(cursor.getColumnIndex(COLUMN_NMA_SUBJECT)));
        ad.setPreviewText(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_PREVIEW_TEXT)));
        ad.setIconURI(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_ICON_URI)));
        ad.setAvatarIconURI(cursor.getString(cursor.getColumnIndex(COLUMN_NMA_ICON_AVATAR_URI)));
        ad.setHtmlContent(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_HTML_CONTENT)));
        ad.setContentUrl(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_CONTENT_URL)));
        ad.setTrackingDelete(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_TRACKING_DELETE)));
        // Try to get to additional tracking URL
        String addition = cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_TRACKING_DISPLAY_ADDITIONAL));
        // An empty or null additional URL gives a one-element array, which mirrors how addInboxAd
        // splits the array on store.
        ad.setTrackingDisplay(!TextUtils.isEmpty(addition) ? new String[]{
                cursor
                        .getString(cursor
                                .getColumnIndex(COLUMN_NMA_TRACKING_DISPLAY)),
                addition} : new String[]{
                cursor
                        .getString(cursor
                                .getColumnIndex(COLUMN_NMA_TRACKING_DISPLAY))});
        ad.setTrackingClick(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_TRACKING_CLICK)));
        ad.setDeleted(cursor.getInt(cursor
                .getColumnIndex(COLUMN_NMA_IS_DELETED)) == 1);
        ad.setRead(cursor.getInt(cursor
                .getColumnIndex(COLUMN_NMA_IS_READ)) == 1);
        ad.setLastTracked(cursor.getLong(cursor
                .getColumnIndex(COLUMN_NMA_LAST_TRACKED)));
        ad.setPromotext(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_PROMOTEXT)));
        ad.setOptOutUrl(cursor.getString(cursor
                .getColumnIndex(COLUMN_NMA_OPTOUT_URL)));
        ad.setExpiresAt(cursor.getLong(cursor.getColumnIndex(COLUMN_NMA_EXPIRES_AT)));
        // The stored text comes from MessageType.getText and is turned back with fromString, so
        // both must stay in step.
        ad.setType(MessageType.fromString(cursor.getString(cursor.getColumnIndex(COLUMN_NMA_TYPE))));
        ad.setTargeting(getMapFromJsonString(cursor.getString(cursor.getColumnIndex(COLUMN_NMA_TARGETING))));

        return ad;
    }

   /**
     * Get Inbox Ad by its uuid if exists else it returns null.
     *
     * @param uuid - message uuid
     * @return the InboxAd corresponding to the given UUID
     */

    public InboxAdResponse getInboxAdByUuid(String uuid) {
        InboxAdResponse ad = null;

        // Get DB
        SQLiteDatabase db = getReadableDatabase();

        // Error logging
        if (db == null) {
            Timber.d("Could not access InboxAd DB");
            return null;
        }

        Cursor cursor = null;

        try {
            // This returns before any query when the uuid is null or empty. The reading database
            // has already been opened at this point.
            if (TextUtils.isEmpty(uuid)) {
                // The finally block still runs here; closing a cursor that is still null is left
                // to Io.closeQuietly.
                return null;
            }
            cursor = db.query(
                    TABLE_NMA,
                    null,
                    COLUMN_NMA_UUID + " = ?",
                    new String[]{
                            uuid
                    },
                    null,
                    null,
                    null
            );


           // For inbox ad entry
            if (cursor != null && cursor.moveToFirst()) {
                ad = createInboxAdFromCurrentCursorRow(cursor);

            }
        } finally {
            // close the cursor to avoid memory leak in application
            Io.closeQuietly(cursor);
        }
        return ad;
    }

    /**
     * This returns an empty map when the JSON is invalid or has no keys, so callers never receive
     * null.
     */
    Map<String, String> getMapFromJsonString(String jsonString) {
        HashMap<String, String> targetingMap = new HashMap<>();
        try {
            JSONObject jObject  = new JSONObject(jsonString);
            JSONArray keys = jObject.names();
            if(keys == null) {
                return targetingMap;
            }
            for (int i = 0; i < keys.length (); ++i) {
                String key = keys.getString(i);
                // The cast assumes that every value is a JSON string. A number or a nested object
                // would throw ClassCastException, which the JSONException handler does not catch.
                String value = (String) jObject.opt(key);
                targetingMap.put(key, value);
            }
        } catch (JSONException e) {
            Timber.e(e, "failed to convert JsonString to Map<String, String>");
        }
        return targetingMap;
    }






    /**
     * This counts rows of all accounts, including those flagged as deleted and those that have
     * expired. It returns -1 when the database or the cursor cannot be obtained.
     */
    public int getAllMessagesCount() {
        // Get DB
        SQLiteDatabase db = getReadableDatabase();

        // Error logging
        if (db == null) {
            Timber.d("Could not access InboxAd DB");
            return -1;
        }

        Cursor cursor = null;

        try {
            // Query for all messages of all accounts
            cursor = db.query(TABLE_NMA, null, null, null, null,
                    null, null);

            // The message count
            return cursor != null ? cursor.getCount() : -1;
        } finally {
            // close the cursor to avoid memory leak in application
            Io.closeQuietly(cursor);
        }
    }
}
