/*
 * Tracks, for each account, whether it is registered for push, and starts device-level push
 * registration. The state lives in a private SharedPreferences file under keys made of the account
 * UUID plus a suffix, and each registration expires after seven days. registerCloudMessaging first
 * checks Google Play services, then runs RegisterOnPushService off the main thread. That task
 * reads the stored Firebase token and, only if the token is non-empty, schedules RestartPushJob
 * and registers every module with it. The constructor injects context and
 * playStoreAvailabilityHelper, which every prefs access and support check depends on.
 */
package com.meltarix.portal.core.restmail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.contracts.AccountCleaningData;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.push.RestartPushJob;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class RESTPushRegistrar implements AccountDataHolder{

    public static final String PUSHREGISTRATION_PREFS = "RESTPushRegistrarPrefs";
    /**
     * Seven days in milliseconds (604,800,000). setRegisteredForPush adds this to the current
     * time, and isRegisteredForPush treats any stored flag older than that as not registered.
     */
    public static final long PUSH_REGISTRATION_LIFESPAN = TimeUnit.DAYS.toMillis(7L);
    /**
     * Both suffixes are appended to the account UUID, so every per-account key starts with the
     * UUID; cleanAccountData depends on that prefix.
     */
    private static final String PROPERTY_SUFFIX_REGISTERED_FOR_PUSH = "_PROPERTY_SUFFIX_REGISTERED_FOR_PUSH";
    private static final String PROPERTY_SUFFIX_EXPIRATION_TIME = "_PROPERTY_SUFFIX_EXPIRATION_TIME";

    @Inject Context context;
    @Inject PlayStoreAvailabilityHelper playStoreAvailabilityHelper;
    private FirebasePushPreferences firebasePushPreferences;

    /**
     * The preferences helper is created before injection, but context and
     * playStoreAvailabilityHelper are only set by the inject call, so no method may run before it.
     */
    public RESTPushRegistrar(){
        firebasePushPreferences = new FirebasePushPreferences();
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public boolean isCloudMessagingSupportedByDevice(){
        return playStoreAvailabilityHelper.isGooglePlayServiceAvailable();
    }

    /**
     * forceRegistration is only passed on to RestartPushJob.schedule. On devices without Play
     * services this does nothing and logs nothing.
     */
    public void registerCloudMessaging(boolean forceRegistration){
        if(isCloudMessagingSupportedByDevice()){
            new RegisterOnPushService(forceRegistration).execute(context);
        }
    }

    /**
     * Checks only that a device token is stored; it says nothing about any account's registration,
     * which isRegisteredForPush covers.
     */
    public boolean isRegisteredForCloudMessaging(){
        String pushToken = firebasePushPreferences.getPushToken();
        return !TextUtils.isEmpty(pushToken);
    }

    public String getFirebaseMessagingURN(){
        return "urn:fcm:"+firebasePushPreferences.getPushToken();
    }

    public void setRegisteredForPush(Account account, boolean registered){
        // The expiry is stamped even when registered is false. For example, a call at 1,000 ms
        // stores 604,801,000.
        long expiringAt = System.currentTimeMillis() + PUSH_REGISTRATION_LIFESPAN;
        Timber.d("Setting push registered until: %s", formatDate(expiringAt));

        SharedPreferences.Editor editor = getPushRegistrarPrefs().edit();
        editor.putBoolean(account.getUuid() + PROPERTY_SUFFIX_REGISTERED_FOR_PUSH, registered);
        editor.putLong(account.getUuid() + PROPERTY_SUFFIX_EXPIRATION_TIME, expiringAt);
        editor.apply();
    }

    @SuppressLint("SimpleDateFormat")
    private static CharSequence formatDate(long timeStamp){
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * A set flag counts only while its expiry lies in the future. A missing expiry defaults to -1,
     * which is always in the past, so a flag without an expiry reads as false. For example, expiry
     * 5,000 with now 6,000 returns false.
     */
    public boolean isRegisteredForPush(Account account){
        SharedPreferences settings = getPushRegistrarPrefs();
        boolean registered = settings.getBoolean(account.getUuid() + PROPERTY_SUFFIX_REGISTERED_FOR_PUSH, false);
        if(registered) {
            long expirationTime = settings.getLong(account.getUuid() + PROPERTY_SUFFIX_EXPIRATION_TIME, -1L);
            if(expirationTime < System.currentTimeMillis()) {
                return false;
            }
        }
        return registered;
    }

    /**
     * Clears the whole file, removing the flags and expiry times of all accounts at once.
     */
    public void clearAllPushRegistrationStates() {
        getPushRegistrarPrefs().edit().clear().apply();
    }

    private SharedPreferences getPushRegistrarPrefs() {
        return context.getSharedPreferences(PUSHREGISTRATION_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Uses the passed-in context instead of the injected one. Any key starting with the account
     * UUID is removed, and all removals go out in one apply.
     */
    @Override
    public void cleanAccountData(@NonNull Context context, @NonNull AccountCleaningData accountData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PUSHREGISTRATION_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for(Map.Entry<String, ?> e: sharedPreferences.getAll().entrySet()){
            if(e.getKey().startsWith(accountData.getAccountUuid())){
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }

    /**
     * The Context argument from execute is not read; the task returns TRUE whether or not a token
     * was present.
     */
    public static class RegisterOnPushService extends AsyncTask<Context, String, Boolean>{
        boolean forceRegistration;
        RegisterOnPushService(boolean forceRegistration){
            this.forceRegistration = forceRegistration;
        }

        @Override
        protected Boolean doInBackground(Context ...params){
            FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();
            String firebasePushToken = firebasePushPreferences.getPushToken();
            // With an empty token neither the restart job nor the module registration runs.
            if(!StringUtils.isEmpty(firebasePushToken)){
                RestartPushJob.schedule(forceRegistration);
                Timber.d("Start registering push for modules");
                ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                        .registerAllModulesForPush(firebasePushToken);
            }
            return Boolean.TRUE;
        }
    }

}
