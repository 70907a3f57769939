/*
 * Hosts AccountSettingsFragment for one account, identified by a UUID read from the launching
 * intent, and handles deleting that account from the options menu. The delete item opens a
 * confirmation dialog. Its callback, onAccountDeletionConfirmed, asks the view model to delete the
 * account. The view model's progress events then drive the UI: true shows a progress dialog, and
 * false dismisses it and finishes the activity. Activity results are forwarded to the fragment,
 * and each resume reports the screen to the tracker.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.compose.ui.dialog.ProgressDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.dialog.ConfirmDeleteAccountDialogFragment;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModel;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.util.viewmodel.EventObserver;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

public class AccountSettingsActivity extends BaseActivity implements ConfirmDeleteAccountDialogFragment.AccountDeletionConfirmationListener {

    public static final String ANALYTICS_SCREEN_NAME_ACCOUNT_SETTINGS = "account_settings";

    public static final String NO_MATCHING_ACCOUNT = "no_matching_account";

    @Inject
    AccountSettingsViewModelFactory viewModelFactory;

    @Inject
    Tracker tracker;

    private AccountSettingsViewModel viewModel;

    private ProgressDialogFragment progressDialogFragment;

    /**
     * Stays null when the intent has neither extra; the fragment and the delete lookup then
     * receive null.
     */
    String accountUuid;

    AccountSettingsFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);

        // Must run before the ViewModelProvider call, which needs the injected factory.
        ComponentProvider.getApplicationComponent().inject(this);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(AccountSettingsViewModel.class);

        // ACCOUNT_UUID wins when both extras are present; "uuid" is read only as a fallback.
        if (getIntent().hasExtra("ACCOUNT_UUID")) {
            accountUuid = getIntent().getStringExtra("ACCOUNT_UUID");
        } else if (getIntent().hasExtra("uuid")) {
            accountUuid = getIntent().getStringExtra("uuid");
        }

        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragment = AccountSettingsFragment.newInstance(accountUuid);
        SettingsHelper.initializeSettingsActivity(this, fragment, savedInstanceState);

        observeLiveData();
    }

    private void observeLiveData() {
        // Observed with this activity as lifecycle owner, so events arrive only while the activity
        // is active.
        viewModel.getAccountDeletionProgress().observe(this, new EventObserver<>(this::accountDeletionProgress));
    }

    private void accountDeletionProgress(boolean inProgress) {
        if (inProgress) {
            progressDialogFragment = ProgressDialogFragment.newInstance(R.string.account_settings_deleting_account, false);
            progressDialogFragment.show(getSupportFragmentManager(), "progressdialog");
        } else {
            // The field is null if this instance never received a true event, for example after
            // the activity is recreated mid-deletion.
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("screen_rotating", 5);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.callTracker(MailTrackerSections.ACCOUNT_SETTINGS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.account_settings_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is ignored; this method always returns true and so reports every item
        // as handled.
        super.onOptionsItemSelected(item);

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.delete) {
            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountUuid);

            // If no account matches the UUID, tapping delete does nothing.
            if (account != null) {
                ConfirmDeleteAccountDialogFragment.newInstance(account.getUuid(), account.getName())
                        .show(getSupportFragmentManager(), "dialog_delete_account");
            }

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is attached.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAccountDeletionConfirmed(String accountUuid) {
        // Uses the UUID passed back by the dialog, which shadows the accountUuid field.
        viewModel.deleteAccount(accountUuid);
    }

    @Override
    public String getScreenName() {
        return ANALYTICS_SCREEN_NAME_ACCOUNT_SETTINGS;
    }
}
