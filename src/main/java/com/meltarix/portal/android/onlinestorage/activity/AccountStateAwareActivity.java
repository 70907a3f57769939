/*
 * Every resume re-checks the account count of the injected OnlineStorageAccountManager and closes
 * the screen when it is zero; subclasses read the manager and the selected account id from here.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

/**
 * Base of the cloud screens that show data of a cloud account: once the last cloud account is
 * gone (removed in the host while the screen was in the background) the screen closes instead of
 * showing data of an account that no longer exists.
 */
public abstract class AccountStateAwareActivity extends AppCompatActivity {

    @Inject
    protected OnlineStorageAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate but before any subclass code that follows its own
        // super call, so subclasses can use accountManager there.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, because accounts can disappear while the
        // screen is stopped; with a count of 0 the activity finishes.
        if (!hasAccount()) {
            finish();
        }
    }

    /**
     * The selected cloud account, whose data the screen shows.
     */
    protected AccountId getAccountId() {
        return accountManager.getSelectedAccountId();
    }

    protected boolean hasAccount() {
        return accountManager.getAccountsCount() > 0;
    }
}
