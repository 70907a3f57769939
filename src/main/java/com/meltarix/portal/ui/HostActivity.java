/*
 * Hosts the app's modules as tabs. The enabled modules, in their given order, become bottom
 * navigation items whose ids are their positions in the modules list, and selecting one swaps that
 * module's main fragment and drawer fragment into the layout. Each main fragment is created once
 * and cached by type, or taken back from the fragment manager after recreation, and the drawer
 * toggle is rebuilt for it on every switch. The view model drives tab badges and the smart inbox
 * wizard, onNewIntent hands new intents to the mail or magazine module, and the selected module
 * survives recreation through the saved state.
 */
package com.meltarix.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.rating.ui.RatingCallback;
import com.meltarix.portal.android.rating.ui.RatingCallbackProvider;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.SmartInboxWizardOnAppStartFeature;
import com.meltarix.portal.helper.update.InAppUpdateSnackbarHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModel;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutHelper;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.util.TimeTracker;
import com.meltarix.portal.util.viewmodel.EventObserver;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

/**
 * The launcher screen: one tab for each enabled module (mail, cloud, magazine) in the bottom navigation, the
 * selected module's main fragment above it and that module's navigation drawer. Intents that open a mail folder
 * (notification, widget, login) or the magazine go to the module that handles them. Without an account the host
 * API's login screen opens instead.
 */
public class HostActivity extends BaseActivity implements HostActivityApi, RatingCallbackProvider {

    public static final String EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION";
    /**
     * With this action, the magazine tab is chosen on the first create and on a new intent,
     * provided the news reader module is enabled.
     */
    public static final String ACTION_OPEN_MAGAZINE_WITH_URL = "action_open_magazine_with_url";
    /**
     * Saved state key of the selected module's type, so that a recreation reopens the same tab.
     */
    private static final String STATE_SELECTED_MODULE = "HostActivity.selectedModule";
    private static final String SCREEN_NAME = "host";

    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    PushProblemTracker pushProblemTracker;
    @Inject
    MailPCLActionExecutor mailPclActionExecutor;
    @Inject
    RatingDialogManager ratingDialogManager;
    @Inject
    AppStats appStats;
    @Inject
    AgofConfigBlock agofConfigBlock;
    @Inject
    FeatureManager featureManager;
    @Inject
    PermissionPlayOutHelper permissionPlayOutHelper;
    @Inject
    MailAppMonProxy mailAppMonProxy;
    @Inject
    HostActivityViewModelFactory viewModelFactory;
    @Inject
    TimeTracker timeTracker;
    @Inject
    ConsentStorage consentStorage;
    @Inject
    InAppUpdateSnackbarHelper inAppUpdateSnackbarHelper;

    private HostActivityViewModel viewModel;
    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigation;
    /**
     * The enabled modules in tab order. A module's index here is also its menu item id, which
     * indexOf and onTabItemSelected rely on.
     */
    private final List<ModulesAdapter> modules = new ArrayList<>();
    /**
     * Main fragment of each module opened so far. It keeps one fragment per module for this
     * activity instance, so switching back reuses it.
     */
    private final Map<ModuleType, ModuleFragmentApi> moduleFragments = new EnumMap<>(ModuleType.class);
    /**
     * Null until the first module is selected, and stays null when no module is enabled; the
     * lifecycle methods check for that.
     */
    private ModulesAdapter currentModule;
    /**
     * The toggle bound to the current module's toolbar, or null when that module supplies none.
     */
    private ModuleActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // With no account there is nothing to show: the login screen opens and this activity
        // finishes before any layout or module is set up.
        if (preferences.getAvailableAccounts().isEmpty()) {
            startActivity(MailHostApiComponentProvider.getMailHostApiComponent().getHostApi().getLoginActivityIntent());
            finish();
            return;
        }
        // PermissionPlayOutLogicViewModel reports the time since these marks
        timeTracker.trackStart("HostActivity.onCreate");
        setContentView(R.layout.activity_host);
        drawerLayout = findViewById(R.id.host_drawer_layout);
        bottomNavigation = findViewById(R.id.host_bottom_navigation);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(HostActivityViewModel.class);

        // Filled once per create; a later change to the enabled modules shows only after the
        // activity is created again.
        modules.addAll(((MailApplication) getApplication()).getModulesManager().getOrderedEnabledModules());
        Menu menu = bottomNavigation.getMenu();
        // Menu item id and order both equal the index. For example, with mail, cloud and news, the
        // cloud tab has id 1.
        for (int i = 0; i < modules.size(); i++) {
            ModulesAdapter module = modules.get(i);
            menu.add(Menu.NONE, i, i, module.getTabName()).setIcon(module.getTabIcon());
        }
        // A single module needs no tabs.
        bottomNavigation.setVisibility(modules.size() > 1 ? View.VISIBLE : View.GONE);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onTabItemSelected);

        // Badges are keyed by menu item id, which is the module's index. A module type without a
        // tab (index -1) is ignored.
        viewModel.getShowBadgeLiveData().observe(this, moduleType -> {
            int index = indexOf(moduleType);
            if (index >= 0) {
                bottomNavigation.getOrCreateBadge(index);
            }
        });
        viewModel.getClearBadgeLiveData().observe(this, moduleType -> {
            int index = indexOf(moduleType);
            if (index >= 0) {
                bottomNavigation.removeBadge(index);
            }
        });
        // Starts the onboarding screen for the account uuid the view model sends, with the app
        // start campaign as an extra.
        viewModel.getShouldShowSmartInboxWizard().observe(this, new EventObserver<>(accountUuid ->
                startActivity(OnboardingActivity.getIntent(this, accountUuid).putExtra("info.layer.pcl.campaign",
                        SmartInboxWizardOnAppStartFeature.APP_START_ONBOARDING_CAMPAIGN))));

        // Runs only on the first create, so a rotation neither counts as an app start nor triggers
        // the wizard again.
        if (savedInstanceState == null) {
            appStats.incrementAppStartCount();
            // the permission play-out's check, retained over recreation: added on the first create only
            getSupportFragmentManager().beginTransaction()
                    .add(PermissionPlayOutLogicFragment.newInstance(getOpenedAccountId()), PermissionPlayOutLogicFragment.TAG)
                    .commit();
            // The wizard is triggered only when the feature is active for the account the activity
            // opens with.
            Account account = preferences.getAccount(getOpenedAccountId());
            if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_WIZARD_SHOW_ON_APPSTART)) {
                viewModel.triggerSmartInboxWizard(account.getUuid());
            }
        }
        ratingDialogManager.displayRatingDialog(getSupportFragmentManager());

        // Without modules no tab is selected, and currentModule stays null.
        if (modules.isEmpty()) {
            return;
        }
        // Chooses the tab to open: the saved one after recreation; otherwise the magazine for a
        // magazine intent when that module exists; otherwise the first module.
        ModuleType selected = savedInstanceState == null ? null
                : (ModuleType) savedInstanceState.getSerializable(STATE_SELECTED_MODULE);
        if (selected == null) {
            selected = ACTION_OPEN_MAGAZINE_WITH_URL.equals(getIntent().getAction()) && indexOf(ModuleType.NEWS_READER) >= 0
                    ? ModuleType.NEWS_READER : modules.get(0).getModuleType();
        }
        // An index of -1, meaning the saved module is no longer enabled, falls back to the first
        // tab. For example, a saved NEWS_READER with only mail enabled opens mail.
        bottomNavigation.setSelectedItemId(Math.max(indexOf(selected), 0));
        if (currentModule == null) {
            // setSelectedItemId does not call the listener for the item that is already selected
            selectModule(modules.get(Math.max(indexOf(selected), 0)));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the first module's fragment makes its view (and toolbar) only once the activity starts
        if (currentModule != null) {
            // Binds the toggle again, so it uses the toolbar that now exists rather than the state
            // seen when selectModule first bound it.
            bindDrawerToggle(moduleFragments.get(currentModule.getModuleType()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeTracker.trackStart("HostActivity.onResume");
        if (currentModule != null) {
            // On every resume, checks all modules for an attention message for the opened account,
            // telling the view model which tab is showing.
            viewModel.checkForAttentionMessageInModules(modules, preferences.getAccount(getOpenedAccountId()),
                    currentModule.getModuleType());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read before setIntent, because getOpenedAccountId reads the current intent. The play-out
        // fragment hears of a change only when the new intent opens a different account.
        long previousAccountId = getOpenedAccountId();
        // Set first so that a tab switch below builds its fragment arguments from the new intent's
        // extras.
        setIntent(intent);
        PermissionPlayOutLogicFragment permissionPlayOut = (PermissionPlayOutLogicFragment)
                getSupportFragmentManager().findFragmentByTag(PermissionPlayOutLogicFragment.TAG);
        if (permissionPlayOut != null && getOpenedAccountId() != previousAccountId) {
            permissionPlayOut.accountChanged();
        }
        // Every intent other than the magazine action goes to the mail module; nothing happens
        // when the target module isn't enabled.
        ModuleType target = ACTION_OPEN_MAGAZINE_WITH_URL.equals(intent.getAction()) ? ModuleType.NEWS_READER : ModuleType.MAIL;
        int index = indexOf(target);
        if (index < 0) {
            return;
        }
        if (currentModule == null || currentModule.getModuleType() != target) {
            // Fires onTabItemSelected, which selects and attaches the target module before the
            // intent is handed over.
            bottomNavigation.setSelectedItemId(index);
        }
        ModuleFragmentApi fragmentApi = moduleFragments.get(target);
        if (fragmentApi != null) {
            fragmentApi.handleIntent(this, intent);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no module is selected, so the next create picks the tab from the
        // intent again.
        if (currentModule != null) {
            outState.putSerializable(STATE_SELECTED_MODULE, currentModule.getModuleType());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then lets the module's fragment consume it, and only
        // then takes the default action.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        ModuleFragmentApi fragmentApi = currentModule == null ? null : moduleFragments.get(currentModule.getModuleType());
        if (fragmentApi != null && fragmentApi.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // When the toggle reports it handled the item, nothing else sees it.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * @return the module shown now, null before the first tab is selected
     */
    public ModuleType getCurrentModuleType() {
        return currentModule == null ? null : currentModule.getModuleType();
    }

    private boolean onTabItemSelected(@NonNull MenuItem item) {
        int index = item.getItemId();
        // Item ids are list indices, so an id outside the list matches no module and the selection
        // is refused.
        if (index < 0 || index >= modules.size()) {
            return false;
        }
        selectModule(modules.get(index));
        return true;
    }

    private void selectModule(ModulesAdapter module) {
        // Reselecting the current tab changes nothing.
        if (module == currentModule) {
            return;
        }
        if (currentModule != null) {
            // The outgoing module's fragment is told before the new one replaces it.
            ModuleFragmentApi previous = moduleFragments.get(currentModule.getModuleType());
            if (previous != null) {
                previous.onTabUnselected();
            }
        }
        currentModule = module;
        ModuleType moduleType = module.getModuleType();
        // Copies the intent's extras, so adding the account id leaves the intent unchanged. These
        // arguments are used only when a fragment is created here.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // the mail drawer shows the folders of the account the mail list opens with
        args.putLong(NavigationDrawerViewModel.ACCOUNT_ID_KEY, getOpenedAccountId());
        ModuleFragmentApi fragmentApi = moduleFragments.get(moduleType);
        if (fragmentApi == null) {
            // after a recreation (rotation) the restored fragment stays, with its view model
            Fragment restored = getSupportFragmentManager().findFragmentByTag(moduleType.name());
            // A restored fragment is reused only if it implements ModuleFragmentApi; otherwise the
            // module builds a new main fragment from the arguments.
            fragmentApi = restored instanceof ModuleFragmentApi ? (ModuleFragmentApi) restored : module.getMainFragment(args);
            moduleFragments.put(moduleType, fragmentApi);
        }
        // The drawer fragment is looked up by the module's tag on each switch and made anew only
        // when absent; it is not cached like the main fragment.
        Fragment drawerFragment = getSupportFragmentManager().findFragmentByTag(module.getNavigationDrawerFragmentTag());
        if (drawerFragment == null) {
            drawerFragment = module.getNavigationDrawerFragment(args);
        }
        // Both containers change in one transaction, committed at once, so the fragments are
        // attached before the toggle is bound and the tab callback runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.host_content, fragmentApi.getFragment(), moduleType.name())
                .replace(R.id.host_navigation_drawer, drawerFragment, module.getNavigationDrawerFragmentTag())
                .commitNow();
        bindDrawerToggle(fragmentApi);
        fragmentApi.onTabSelected();
        // Opening a tab clears that module's attention message.
        viewModel.dismissAttentionMessageForModule(moduleType);
    }

    /** The account the mail list opens with: the intent's, else the last used one. */
    private long getOpenedAccountId() {
        // Falls back to the last used account, which itself defaults to the default account's id.
        return getIntent().getLongExtra(MailListFragment.ACCOUNT_ID_KEY,
                preferences.getLastUsedAccountId(preferences.getDefaultAccount().getId()));
    }

    @NonNull
    @Override
    public RatingCallback getRatingCallback() {
        return ratingDialogManager;
    }

    /** The module's toggle of the drawer, on the toolbar that its fragment's view holds. */
    private void bindDrawerToggle(ModuleFragmentApi fragmentApi) {
        // The old toggle is detached first, so only one toggle follows the drawer.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = fragmentApi.getActionBarDrawerToggle(this, drawerLayout, getToolbar(),
                R.string.host_drawer_open, R.string.host_drawer_close);
        // A module may return null, which leaves the drawer without a toggle until the next
        // switch.
        if (drawerToggle != null) {
            drawerLayout.addDrawerListener(drawerToggle);
            // Aligns the toggle's indicator with whether the drawer is open now.
            drawerToggle.syncState();
        }
    }

    @Override
    public void updateToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void updateToolbarTitle(String title, String authenticationString) {
        // Sets the title first and then the subtitle, each only while there is an action bar.
        updateToolbarTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(authenticationString);
        }
    }

    @Override
    public Fragment getCurrentMainFragment() {
        // Returns whatever fragment sits in the content container, which selectModule fills with
        // the current module's main fragment.
        return getSupportFragmentManager().findFragmentById(R.id.host_content);
    }

    @Override
    public void setToolbarElevation(float elevationPx) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(elevationPx);
        }
    }

    @Override
    public void hideBottomNavigation() {
        // The module hears of the change after the bar is hidden, and only when a module is
        // selected.
        bottomNavigation.setVisibility(View.GONE);
        ModuleFragmentApi fragmentApi = currentModule == null ? null : moduleFragments.get(currentModule.getModuleType());
        if (fragmentApi != null) {
            fragmentApi.onBottomNavigationHidden();
        }
    }

    @Override
    public void showBottomNavigation() {
        // Showing the bar again keeps the one-module rule, so a single module still gets no tab
        // bar.
        bottomNavigation.setVisibility(modules.size() > 1 ? View.VISIBLE : View.GONE);
        ModuleFragmentApi fragmentApi = currentModule == null ? null : moduleFragments.get(currentModule.getModuleType());
        if (fragmentApi != null) {
            fragmentApi.onBottomNavigationShown();
        }
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean isDrawerOpened() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void enableDrawer(boolean enabled) {
        // Locking closed also stops opening the drawer by swiping. The toggle's indicator follows
        // the same flag when there is a toggle.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    @Override
    public void showHamburger(boolean show) {
        if (drawerToggle != null) {
            // Only the indicator changes; the drawer lock mode is left as it was.
            drawerToggle.setDrawerIndicatorEnabled(show);
        }
    }

    private int indexOf(ModuleType moduleType) {
        // Linear search over the modules; returns -1 when the type has no tab, which callers check
        // before using the index.
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getModuleType() == moduleType) {
                return i;
            }
        }
        return -1;
    }
}
