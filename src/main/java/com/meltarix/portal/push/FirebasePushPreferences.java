/*
 * Keeps one push token string in a private SharedPreferences file under a fixed key. The Context
 * used by both methods is filled in by the application component's inject call in the constructor,
 * so an instance can be used right after it is built.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class FirebasePushPreferences {

    private static final String FIREBASE_PUSH_PREFS = "FireBasePush";

    private static final String FIREBASE_PUSH_TOKEN_KEY = "FireBasePushToken";

    @Inject
    Context context;

    public FirebasePushPreferences() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public String getPushToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FIREBASE_PUSH_PREFS, Context.MODE_PRIVATE);
        // Returns the empty string, not null, when no token has been stored yet.
        return sharedPreferences.getString(FIREBASE_PUSH_TOKEN_KEY, "");
    }

    public void storePushToken(String pushToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FIREBASE_PUSH_PREFS, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getPushToken call right after already sees the new value.
        sharedPreferences.edit()
                .putString(FIREBASE_PUSH_TOKEN_KEY, pushToken)
                .apply();
    }
}
