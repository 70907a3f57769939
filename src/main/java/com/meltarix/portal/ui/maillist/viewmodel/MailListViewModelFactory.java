/*
 * Builds the mail list view model on demand for the lifecycle library. The constructor first fills
 * the injected fields from the application component and then sets up one scheduler, which every
 * view model this factory instance creates will share. create then combines those fields, a new
 * observer provider, the inbox ad database and a resource flag into a new MailListViewModel. The
 * fields must be injected before create runs, and the constructor makes sure of that.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;

import de.web.mobile.android.mail.R;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

import javax.inject.Inject;

import timber.log.Timber;

public class MailListViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Backed by a fixed pool of two threads, so work that all view models from this factory
     * schedule here runs at most two tasks at a time.
     */
    private Scheduler throttleScheduler;

    /**
     * Package-private rather than private, so the members injector in the same package can assign
     * it directly; the same holds for every injected field below.
     */
    @Inject
    Context context;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailListProcessor mailListProcessor;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    UserActionPerformer userActionPerformer;

    @Inject
    EndlessScrollDecider endlessScrollDecider;

    @Inject
    MailModuleTracker tracker;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    MailSyncer mailSyncer;

    @Inject
    AppMessageDispatcher messageDispatcher;

    @Inject
    MailSentEventDispatcher mailSentEventDispatcher;

    @Inject
    FolderHelperWrapper folderHelperWrapper;

    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;

    @Inject
    InboxAdTrackerHelper inboxAdTrackerHelper;

    @Inject
    DraftRepo draftRepo;

    @Inject
    MailListActionProvider mailListActionProvider;

    @Inject
    DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences;

    @Inject
    CrashManager crashManager;

    public MailListViewModelFactory() {
        // Must come first, because create reads the injected fields; without this call they would
        // all still be null.
        ComponentProvider.getApplicationComponent().inject(this);
        // Set after injection; the injector assigns only the @Inject fields, so it never
        // overwrites this one, and every create call on this instance reuses it.
        this.throttleScheduler = Schedulers.from(Executors.newFixedThreadPool(2));

    }

    /**
     * Returns a fresh view model on every call; the lifecycle library decides when to call it and
     * keeps the result for its owner.
     */
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Passes when the requested class is MailListViewModel or one of its supertypes, so a
        // request for ViewModel.class also gets a MailListViewModel; any other ViewModel subclass
        // fails here.
        if (!modelClass.isAssignableFrom(MailListViewModel.class)) {
            throw new IllegalArgumentException("Only MailListViewModel can be created by this factory");
        }

        ObserverProvider observerProvider = new ObserverProvider(context);
        // Read from resources on every call, so the value matching the current configuration is
        // used for each new view model.
        boolean adsInSpamAndTrash = context.getResources().getBoolean(R.bool.ads_in_spam_and_trash);
        // The unchecked cast holds because of the check above: T is MailListViewModel or a
        // supertype of it.
        @SuppressWarnings("unchecked")
        T result = (T) (new MailListViewModel(observerProvider, folderProviderClient, mailProviderClient,
                mailListProcessor, preferences, userActionPerformer, endlessScrollDecider, tracker,
                rxCommandExecutor, mailSyncer, this.messageDispatcher, this.mailSentEventDispatcher,
                this.folderHelperWrapper, this.throttleScheduler, this.googleInboxAdLoader,
                InboxAdsDatabase.getInstance(context), this.inboxAdTrackerHelper, this.draftRepo,
                this.mailListActionProvider, this.deleteNotUndoableSwipesPreferences, adsInSpamAndTrash,
                this.crashManager));
        Timber.i("Created new ViewModel %s", result);
        return result;
    }
}
