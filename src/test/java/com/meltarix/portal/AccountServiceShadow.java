/*
 * Extends Robolectric's account manager shadow so that a token request for an uncached type
 * reaches the app's real authenticator. Each getAuthToken variant first calls askAuthenticator,
 * which fills the token cache, and then delegates to the superclass, which answers from that
 * cache. The authenticator is found by querying the manifest's services for the authenticator
 * action and matching the account type in their XML metadata. It is then created and bound by hand
 * and remembered per account type.
 */
package com.meltarix.portal;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the part of Android's account service that Robolectric lacks: an auth token that
 * the token cache does not hold is asked of the authenticator that the manifest registers for the
 * account's type (the service of action android.accounts.AccountAuthenticator, bound as the system
 * binds it), and the token it answers is cached as the system caches it. Registered for every test
 * in robolectric.properties.
 */
@Implements(AccountManager.class)
public class AccountServiceShadow extends ShadowAccountManager {

    /**
     * Caches the binder per account type, including null for a type with no authenticator, so the
     * manifest is searched at most once per type.
     */
    private final Map<String, IAccountAuthenticator> authenticators = new HashMap<>();

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        askAuthenticator(account, authTokenType, options);
        return super.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        askAuthenticator(account, authTokenType, options);
        return super.getAuthToken(account, authTokenType, options, activity, callback, handler);
    }

    @Implementation
    @Override
    protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
        askAuthenticator(account, authTokenType, null);
        return super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
    }

    private void askAuthenticator(Account account, String authTokenType, Bundle options) {
        // Returns early when a token is already cached. The authenticator is therefore asked only
        // for tokens the cache lacks.
        if (account == null || authTokenType == null || peekAuthToken(account, authTokenType) != null) {
            return;
        }
        IAccountAuthenticator authenticator = authenticatorOf(account.type);
        if (authenticator == null) {
            return;
        }
        // answer[0] is read as soon as getAuthToken returns, so only a result delivered during
        // that call is cached. Errors and continued requests leave it null.
        final Bundle[] answer = new Bundle[1];
        try {
            authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
                @Override
                public void onResult(Bundle value) {
                    answer[0] = value;
                }

                @Override
                public void onRequestContinued() {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            }, account, authTokenType, options == null ? new Bundle() : options);
        } catch (Exception e) {
            // On any failure nothing is cached, and the caller's superclass call answers from the
            // cache as it stands.
            return;
        }
        String token = answer[0] == null ? null : answer[0].getString(AccountManager.KEY_AUTHTOKEN);
        if (token != null) {
            setAuthToken(account, authTokenType, token);
        }
    }

    /**
     * synchronized keeps two threads, such as the test and a sync thread, from binding the same
     * authenticator twice.
     */
    private synchronized IAccountAuthenticator authenticatorOf(String accountType) {
        if (authenticators.containsKey(accountType)) {
            return authenticators.get(accountType);
        }
        IAccountAuthenticator found = null;
        Application application = RuntimeEnvironment.getApplication();
        Intent action = new Intent("android.accounts.AccountAuthenticator").setPackage(application.getPackageName());
        // The metadata key is the action name, and its int value is the id of the authenticator's
        // XML resource.
        for (ResolveInfo info : application.getPackageManager().queryIntentServices(action, PackageManager.GET_META_DATA)) {
            if (info.serviceInfo.metaData != null
                    && accountType.equals(accountTypeOf(application, info.serviceInfo.metaData.getInt(action.getAction())))) {
                found = bind(application, info.serviceInfo.name, action);
                break;
            }
        }
        authenticators.put(accountType, found);
        return found;
    }

    private static String accountTypeOf(Context context, int xml) {
        // A missing metadata entry reads as 0, which means there is no resource to parse.
        if (xml == 0) {
            return null;
        }
        try (XmlResourceParser parser = context.getResources().getXml(xml)) {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG && "account-authenticator".equals(parser.getName())) {
                    // accountType may be a string resource reference or a literal. A reference id
                    // other than 0 is resolved first, otherwise the raw attribute value is used.
                    int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0);
                    return id != 0 ? context.getString(id)
                            : parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static IAccountAuthenticator bind(Application application, String serviceClass, Intent intent) {
        try {
            // Created through its no-argument constructor. attachBaseContext is protected, so
            // reflection with setAccessible gives the service the application as its base context
            // before onCreate.
            Service service = (Service) Class.forName(serviceClass).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, application);
            service.onCreate();
            // the account service holds this permission; the authenticator's binder checks it of its caller: the app
            // itself under the host, the system on a sync adapter's thread, which the system calls
            shadowOf(application).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
            // The second grant covers calls made under the system UID in this process, which is
            // the identity a sync thread runs as.
            shadowOf(application).grantPermissions(Process.myPid(), Process.SYSTEM_UID, Manifest.permission.ACCOUNT_MANAGER);
            // The authenticator action is passed to onBind, so the service returns the binder it
            // would give the system.
            IBinder binder = service.onBind(intent);
            return IAccountAuthenticator.Stub.asInterface(binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind " + serviceClass, e);
        }
    }
}
