/*
 * Runs the setup screen shown when a mail widget is placed, in three steps: choose an account,
 * choose a folder, then save and apply the configuration. If only one account exists it is chosen
 * automatically. Otherwise AppWidgetAccountConfigFragment lists the accounts, and
 * AppWidgetFolderConfigFragment then lists that account's folders. The fragments call back through
 * the listener interfaces this activity implements. The widget id and the chosen account and
 * folder ids are kept in fields that survive recreation through the saved-state bundle. Subclasses
 * supply the configuration object, the tracking section and how the widget is redrawn.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;

import de.web.mobile.android.mail.R;

import java.util.Collection;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class AbstractAppWidgetConfigurationActivity extends BaseActivity
        implements AppWidgetAccountConfigFragment.OnAccountSelectedListener,
        AppWidgetFolderConfigFragment.OnFolderSelectedListener,
        AppWidgetFolderConfigFragment.AppConfigActivityInterface {

    /**
     * Bundle keys used only by onSaveInstanceState and onCreate to carry the three selection
     * fields across activity recreation.
     */
    public static final String ACCOUNT_ID_KEY = "account_id";

    public static final String FOLDER_ID_KEY = "folder_id";

    public static final String APP_WIDGET_ID_KEY = "appWidget_id";

    /**
     * Comes from the launching intent's EXTRA_APPWIDGET_ID. It is INVALID_APPWIDGET_ID when extras
     * exist without that key, and stays at the field default 0 when the intent has no extras.
     */
    protected int appWidgetId;

    /**
     * 0 means no account chosen yet, which onPostCreate uses to choose between the account and
     * folder steps; -100 marks the unified inbox choice.
     */
    protected long selectedAccountId = 0;

    /**
     * Stays 0 on the unified inbox path, because no folder step runs there.
     */
    protected long selectedFolderId = 0;

    @Inject
    MailRefresherProvider mailRefresherProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any injected field is read, including mailRefresherProvider in
        // onFolderSelected.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.app_widget_config_activity);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Runs after the intent was read, so after recreation the saved widget id and selections
        // take precedence over the intent values.
        if (savedInstanceState != null) {
            selectedAccountId = savedInstanceState.getLong(ACCOUNT_ID_KEY);
            selectedFolderId = savedInstanceState.getLong(FOLDER_ID_KEY);
            appWidgetId = savedInstanceState.getInt(APP_WIDGET_ID_KEY);
        }
        // Abort goes through the normal back handling instead of setting a result and finishing
        // directly.
        findViewById(R.id.abortButton).setOnClickListener(view -> abortWidgetSetup());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Preferences prefs = ComponentProvider.getApplicationComponent().getPreferences();
        final Collection<Account> accounts = prefs.getAvailableAccounts();

        // With no accounts there is nothing to configure, so the login screen is opened and this
        // activity closes without setting a result.
        if (accounts.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        } else if (accounts.size() == 1) {
            for (Account accountBase : accounts) {
                selectedAccountId = accountBase.getId();
            }
        }

        // onPostCreate also runs after recreation, so a restored nonzero account id re-enters the
        // folder step instead of showing the account list again.
        if (selectedAccountId == 0) {
            startAccountSelection();
        } else {
            startFolderSelection();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so onCreate can restore the flow's progress after recreation.
        outState.putLong(ACCOUNT_ID_KEY, selectedAccountId);
        outState.putLong(FOLDER_ID_KEY, selectedFolderId);
        outState.putInt(APP_WIDGET_ID_KEY, appWidgetId);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        getToolbar().setBackgroundColor(getResources().getColor(R.color.appWidgetToolbarColor));
    }

    void setToolbarTitle(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps this screen free of an options menu.
        return false;
    }

    @Override
    public long getSelectedAccountId() {
        return selectedAccountId;
    }

    private void startAccountSelection() {
        setToolbarTitle(getResources().getString(R.string.app_widget_select_account));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, AppWidgetAccountConfigFragment.newInstance(),
                AppWidgetAccountConfigFragment.TAG);
        transaction.commit();
    }

    private void startFolderSelection() {
        setToolbarTitle(getResources().getString(R.string.choose_folder_title));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, AppWidgetFolderConfigFragment.newInstance(),
                AppWidgetFolderConfigFragment.TAG);
        transaction.commit();
    }

    /**
     * The configuration is saved before the widget is redrawn and tracked; the result is set last,
     * and that step also closes the activity.
     */
    private void finishConfiguration() {
        saveAppWidgetConfiguration();
        updateAppWidget();
        trackerHelper.callTracker(selectedAccountId, getAppWidgetTrackerSectionAdded());
        finishActivity();
    }

    private void saveAppWidgetConfiguration() {
        AppWidgetController appWidgetHandler = new AppWidgetController();

        // The long ids are cast to int here, so any id outside the int range would be truncated in
        // the stored configuration.
        AppWidgetConfiguration newWidgetConfiguration = buildAppWidgetConfiguration(appWidgetId,
                (int) selectedAccountId, (int) selectedFolderId);
        appWidgetHandler.saveConfig(newWidgetConfiguration);
    }

    protected abstract AppWidgetConfiguration buildAppWidgetConfiguration(int appWidgetId, int selectedAccountId, int selectedFolderId);

    protected abstract TrackerSection getAppWidgetTrackerSectionAdded();

    private void finishActivity() {
        Intent resultValue = new Intent();
        // The widget host reads EXTRA_APPWIDGET_ID together with RESULT_OK to confirm that setup
        // finished for this widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    protected abstract void updateAppWidget();

    private void abortWidgetSetup() {
        onBackPressed();
    }

    /**
     * Implementation of {@link AppWidgetAccountConfigFragment.OnAccountSelectedListener}.
     */
    @Override
    public void onAccountSelected(long accountId) {
        Timber.d("onAccountSelected: %s", accountId);
        // get the selected account id and move on to folder configuration
        this.selectedAccountId = accountId;

        startFolderSelection();
    }

    @Override
    public void onUnifiedInboxSelected() {
        // Unified inbox skips the folder step entirely: the account id becomes -100 and the folder
        // id keeps its current value, normally 0.
        this.selectedAccountId = -100L;
        finishConfiguration();
    }

    @Override
    public void onFolderSelected(long folderId) {
        Timber.d("onFolderSelected: %s", folderId);
        // get the selected folder id and save widget configuration
        this.selectedFolderId = folderId;

        // Starts a refresh of the chosen folder. The folder is flagged as refreshing only when
        // refresh() reports it started; either way configuration finishes right after.
        if (mailRefresherProvider.getRefresher(selectedAccountId, folderId, false, true).refresh()) {
            folderProviderClient.updateFolderCurrentlyRefreshing(selectedFolderId, true);
        }

        finishConfiguration();
    }

    /**
     * Filled by the members injector alongside mailRefresherProvider, even though it is declared
     * at the end of the class.
     */
    @Inject
    FolderProviderClient folderProviderClient;

}
