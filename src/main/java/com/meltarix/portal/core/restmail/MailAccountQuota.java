package com.meltarix.portal.core.restmail;

import android.content.SharedPreferences;

import com.meltarix.portal.network.responses.QuotaResponse;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds information about the quota remaining / used by an Account.
 */
public class MailAccountQuota{

    /** value for indicating that no quota data is available.*/
    static final long NO_QUOTA = Long.MAX_VALUE;
    
    private static final String QUOTA_JSON_SEND = "send";
    private static final String QUOTA_JSON_MAIL_BOX = "mailBox";
    private static final String QUOTA_JSON_MAX_MAIL_SIZE_BYTES = "maxMailSizeBytes";
    private static final String QUOTA_JSON_MAIL = "mail";
    private static final String QUOTA_JSON_SIZE = "size";
    private static final String QUOTA_JSON_CURRENT_MAIL_COUNT = "currentMailCount";
    private static final String QUOTA_JSON_MAX_MAIL_COUNT = "maxMailCount";
    private static final String QUOTA_JSON_CURRENT_SIZE_BYTES = "currentSizeBytes";
    private static final String QUOTA_JSON_MAX_SIZE_BYTES = "maxSizeBytes";
    /**
     * Every field starts as NO_QUOTA, so a value the JSON constructor could not read before its
     * exception stays at NO_QUOTA.
     */
    private long maxMailSizeBytes = NO_QUOTA;
    private long currentMailCount = NO_QUOTA;
    private long maxMailCount = NO_QUOTA;
    private long currentSize = NO_QUOTA;
    private long maxSize = NO_QUOTA;

    public MailAccountQuota(long newMaxMailSizeBytes,long newCurrentMailCount, long newMaxMailCount,long newCurrentSize,
                     long newMaxSize){
        maxMailSizeBytes = newMaxMailSizeBytes;
        currentMailCount = newCurrentMailCount;
        maxMailCount = newMaxMailCount;
        currentSize = newCurrentSize;
        maxSize = newMaxSize;
    }

    /**
     * The nested getters are called without null checks, so a response lacking the send or mailBox
     * section throws here.
     */
    public MailAccountQuota(QuotaResponse parsedResponse) {
        maxMailSizeBytes = parsedResponse.getSend().getMaxMailSizeBytes();
        currentMailCount = parsedResponse.getMailBox().getMail().getCurrentMailCount();
        maxMailCount = parsedResponse.getMailBox().getMail().getMaxMailCount();
        currentSize = parsedResponse.getMailBox().getSize().getCurrentSizeBytes();
        maxSize = parsedResponse.getMailBox().getSize().getMaxSizeBytes();
    }

    /**
     * Uses the same key suffixes as writeQoutaToPreferences, and a missing key reads back as
     * NO_QUOTA.
     */
    public MailAccountQuota(String quotaPrefsPrefix , SharedPreferences prefs){
        maxMailSizeBytes = prefs.getLong(quotaPrefsPrefix + ".maxMailSizeBytes", NO_QUOTA);
        currentMailCount = prefs.getLong(quotaPrefsPrefix + ".currentMailCount", NO_QUOTA);
        maxMailCount = prefs.getLong(quotaPrefsPrefix + ".maxMailCount", NO_QUOTA);
        currentSize = prefs.getLong(quotaPrefsPrefix + ".currentSizeBytes", NO_QUOTA);
        maxSize = prefs.getLong(quotaPrefsPrefix + ".maxSizeBytes", NO_QUOTA);
    }

    /**
     * Reads the keys in order. On the first missing key or wrong type it logs and stops, so the
     * later fields keep NO_QUOTA while the earlier ones keep their parsed values.
     */
    public MailAccountQuota(JSONObject json) {
        try {
            JSONObject send = json.getJSONObject(QUOTA_JSON_SEND);
            maxMailSizeBytes = send.getLong(QUOTA_JSON_MAX_MAIL_SIZE_BYTES);
            JSONObject mailBox = json.getJSONObject(QUOTA_JSON_MAIL_BOX);
            JSONObject mail = mailBox.getJSONObject(QUOTA_JSON_MAIL);
            currentMailCount = mail.getLong(QUOTA_JSON_CURRENT_MAIL_COUNT);
            maxMailCount = mail.getLong(QUOTA_JSON_MAX_MAIL_COUNT);
            JSONObject size = mailBox.getJSONObject(QUOTA_JSON_SIZE);
            currentSize = size.getLong(QUOTA_JSON_CURRENT_SIZE_BYTES);

            maxSize = size.getLong(QUOTA_JSON_MAX_SIZE_BYTES);
        } catch (JSONException jsonException) {
            Timber.e(jsonException, "failed to get the mail account qouta from JSON");
        }
    }


    /**
     * write the current qouta state to the shared preferences.
     *
     * @param quotaPrefsPrefix the key to identify the determined account in the shared prefs.
     * @param prefs the share pref store
     */
    public void writeQoutaToPreferences(String quotaPrefsPrefix, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(quotaPrefsPrefix + ".maxMailSizeBytes", maxMailSizeBytes);
        editor.putLong(quotaPrefsPrefix + ".currentMailCount", currentMailCount);
        editor.putLong(quotaPrefsPrefix + ".maxMailCount", maxMailCount);
        editor.putLong(quotaPrefsPrefix + ".currentSizeBytes", currentSize);
        editor.putLong(quotaPrefsPrefix + ".maxSizeBytes", maxSize);
        // apply() writes to disk asynchronously, but the values are visible to later reads from
        // the same SharedPreferences at once.
        editor.apply();
    }

    /**
     * the maxamaimum sending size of Bytes of a mail.
     * @return Long.MAX_VALUE in case it is not available.
     */
    public long getMaxMailSizeBytes() {
        return maxMailSizeBytes;
    }

    /**
     * the current mail count
     * @return Long.MAX_VALUE in case it is not available.
     */
    public long getCurrentMailCount() {
        return currentMailCount;
    }

    /**
     * The maximum number of mails which this mail account can store.
     * @return Long.MAX_VALUE in case it is not available.
     */
    public long getMaxMailCount() {
        return maxMailCount;
    }

    /**
     * The size in bytes which this mail account currently uses. (synced from server)
     * @return Long.MAX_VALUE in case it is not available.
     */
    public long getCurrentSize() {
        return currentSize;
    }

    /**
     * The maximum size in bytes which this mail account can store.
     * @return Long.MAX_VALUE in case it is not available.
     */
    public long getMaxSize() {
        return maxSize;
    }

    /**
     * Get the current storage usage of the mail account.
     * currentSizeBytes / maxSizeBytes
     * @return utilization ratio.
     */
    public float getMailStorageFullPercentage(){
        // No NO_QUOTA check here. With maxSize at NO_QUOTA the ratio is close to 0, and with
        // maxSize 0 float division gives Infinity or NaN rather than throwing.
        return ((float) (currentSize))/maxSize;
    }

    /**
     * Get the current storage usage of the mail account with 4 decimal digits
     * currenSizeBytes / maxSizeBytes
     * @return utilization ratio.
     */
    public float getMailStorageFullPercentageFormatted(){
        // Keeps four decimal digits by truncating, not rounding. For example 0.123456789 becomes
        // 123456 after the multiply, then 12.3456.
        return Float.valueOf(getMailStorageFullPercentage()*1_000_000).intValue() / 10_000f;
    }

    /**
     * Get the est free space left on the account.
     * maxSizeBytes - currentSizeBytes
     * @return free space or Long.MAX_VALUE in case when data is not available.
     */
    public long getFreeSpace(){
        // The subtraction happens before the NO_QUOTA check, but its result is only used once both
        // values are known to be real.
        long freeSpace = getMaxSize() - getCurrentSize();
        if(getCurrentSize() == NO_QUOTA || getMaxSize() == NO_QUOTA){
            return NO_QUOTA;
        }else if(freeSpace <= 0){
            return 0;
        }else{
            return freeSpace;
        }
    }

    /**
     * Get the max message size that is possible to be sent.
     *
     * @return the max limit that is possible to be sent.
     */
    public long singleMessageLimit(){
        // The result is NO_QUOTA only when both the send limit and the free space are unknown.
        return Math.min(maxMailSizeBytes, getFreeSpace());
    }
}
