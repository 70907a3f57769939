/*
 * Keeps the current permission list of one account and republishes it as SmartInboxSettingsData
 * after every change, so the screens only observe LiveData. A load replaces the whole list from
 * the server. A toggle uploads one permission and, on success, replaces only that type. Failures
 * go out as NetworkErrorEvents on a separate LiveData. A failed load also marks the network as
 * lost, so the next connected signal asks the screen to reload. runningRequests counts requests
 * from their start until their result or error arrives on the main thread, and onCleared stops
 * pending work and the network subscription.
 */
package com.meltarix.portal.ui.smartinbox;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.NetworkWatcherWrapper;

import de.web.mobile.android.mail.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds the smart inbox permissions of one account for the smart inbox settings screens: loads them
 * from the server, shows the ones handed over meanwhile, and uploads each change the user makes.
 */
public class SmartInboxSettingsViewModel extends ViewModel {

    private final String accountUuid;
    private final Tracker trackerHelper;
    private final SmartInboxPermissionStore smartInboxPermissionStore;
    private final NetworkWatcherWrapper networkWatcherWrapper;
    private final String countryIso;
    private final SmartInboxSettingsHelper smartInboxSettingsHelper;

    /**
     * Updated with setValue, which must run on the main thread; the Rx callbacks observe on the
     * main thread so they can do this.
     */
    private final MutableLiveData<SmartInboxSettingsData> newDataReceivedLiveData = new MutableLiveData<>();
    /**
     * Carries three cases: a reload request once the network is back, a load failure shown as a
     * lasting snackbar, and a save failure shown as a toast.
     */
    private final MutableLiveData<NetworkErrorEvent> networkErrorLiveData = new MutableLiveData<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Replaced, never mutated, so a list already handed to a subscriber or caller does not change
     * underneath it.
     */
    private List<PermissionData> permissions = new ArrayList<>();
    /**
     * Incremented before a request is subscribed and decremented when it succeeds or fails; a
     * request disposed in onCleared skips the decrement, which no longer matters by then.
     */
    private int runningRequests;
    /**
     * Set only by a failed load and cleared when the connection returns; a failed upload does not
     * set it.
     */
    private boolean networkLost;

    public SmartInboxSettingsViewModel(String accountUuid, int brand, Tracker trackerHelper,
                                       @Nullable ArrayList<PermissionData> listOfPermissionData,
                                       SmartInboxPermissionStore smartInboxPermissionStore,
                                       NetworkWatcherWrapper networkWatcherWrapper, String countryIso) {
        this.accountUuid = accountUuid;
        this.trackerHelper = trackerHelper;
        this.smartInboxPermissionStore = smartInboxPermissionStore;
        this.networkWatcherWrapper = networkWatcherWrapper;
        this.countryIso = countryIso;
        this.smartInboxSettingsHelper = new SmartInboxSettingsHelper(brand);
        // Permissions handed over by the caller are shown at once, before the server answers.
        if (listOfPermissionData != null) {
            permissions = new ArrayList<>(listOfPermissionData);
            newDataReceivedLiveData.setValue(SmartInboxSettingsData.fromPermissionsList(permissions));
        }
        // Unsubscribed in onCleared; onNetworkStateChanged publishes with postValue, so it may be
        // called from any thread.
        networkWatcherWrapper.subscribeToNetworkChanges(this::onNetworkStateChanged);
    }

    /**
     * A connection that comes back after a failure asks the screen to reload.
     */
    private void onNetworkStateChanged(boolean connected) {
        // Connected signals with no failed load before them are ignored, so the screen is asked to
        // reload once per failure.
        if (connected && networkLost) {
            networkLost = false;
            networkErrorLiveData.postValue(new NetworkErrorEvent(true, false, R.string.smart_inbox_settings_error_network));
        }
    }

    public LiveData<SmartInboxSettingsData> getNewDataReceivedLiveData() {
        return newDataReceivedLiveData;
    }

    public LiveData<NetworkErrorEvent> getNetworkErrorLiveData() {
        return networkErrorLiveData;
    }

    public SmartInboxSettingsHelper getSmartInboxSettingsHelper() {
        return smartInboxSettingsHelper;
    }

    public String getAccountCountryIso() {
        return countryIso;
    }

    public boolean isDoingNetworkRequest() {
        return runningRequests > 0;
    }

    @StringRes
    public int getPermissionResourceId(PermissionType permissionType) {
        // The default case covers any permission type beyond the four smart inbox ones.
        switch (permissionType) {
            case SI_SMART_INBOX:
                return R.string.smart_inbox_settings_message_smart_inbox;
            case SI_MANUAL:
                return R.string.smart_inbox_settings_message_quality;
            case SI_INTEREST_BASED_ADS:
                return R.string.smart_inbox_settings_message_smart_ads;
            case SI_TRACK_AND_TRACE:
                return R.string.smart_inbox_settings_message_package_tracking;
            default:
                return R.string.smart_inbox_settings_message_other;
        }
    }

    public void loadSmartInboxPermissions() {
        runningRequests++;
        // toList waits for the whole stream, so the list is replaced only when the download
        // completes; an error at any point discards partial results and keeps the old list.
        compositeDisposable.add(smartInboxPermissionStore.downloadPermissions(accountUuid)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((result, error) -> runningRequests--)
                .subscribe(loaded -> {
                    // Replaces rather than merges, so permissions missing from the answer drop out
                    // of the list.
                    permissions = new ArrayList<>(loaded);
                    publish();
                }, throwable -> {
                    Timber.w(throwable, "Loading the smart inbox permissions failed");
                    networkLost = true;
                    networkErrorLiveData.setValue(new NetworkErrorEvent(false, false, R.string.smart_inbox_settings_error_network));
                }));
    }

    public void setSmartInboxSetting(boolean enabled) {
        uploadPermission(PermissionType.SI_SMART_INBOX, enabled);
    }

    public void setOptimizeQualitySetting(boolean enabled) {
        uploadPermission(PermissionType.SI_MANUAL, enabled);
    }

    public void setSmartAdSetting(boolean enabled) {
        uploadPermission(PermissionType.SI_INTEREST_BASED_ADS, enabled);
    }

    public void setPackageTrackingSetting(boolean enabled) {
        uploadPermission(PermissionType.SI_TRACK_AND_TRACE, enabled);
    }

    /**
     * The new state is shown only once the server took it; a refusal or failure shows the old state
     * again with a short message.
     */
    private void uploadPermission(PermissionType type, boolean enabled) {
        // Sends the type's local version, not the server's; e.g. enabling SI_INTEREST_BASED_ADS
        // sends VALID with that type's local version.
        final PermissionData permissionData = new PermissionData(
                enabled ? PermissionStatus.VALID : PermissionStatus.INVALID, type, type.getLocalVersion());
        runningRequests++;
        compositeDisposable.add(smartInboxPermissionStore.uploadPermission(accountUuid, permissionData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((result, error) -> runningRequests--)
                .subscribe(success -> {
                    if (success) {
                        replacePermission(permissionData);
                    } else {
                        networkErrorLiveData.setValue(new NetworkErrorEvent(false, true, R.string.smart_inbox_settings_error_save));
                    }
                    // Runs for both outcomes, so every upload ends with a fresh state for the
                    // screen to redraw from.
                    publish();
                }, throwable -> {
                    Timber.w(throwable, "Saving the smart inbox permission failed");
                    networkErrorLiveData.setValue(new NetworkErrorEvent(false, true, R.string.smart_inbox_settings_error_save));
                    publish();
                }));
    }

    /**
     * Drops every entry of the same type, duplicates included, then appends the new one; e.g. [A,
     * B, A'] with a new A gives [B, A-new].
     */
    private void replacePermission(PermissionData permissionData) {
        List<PermissionData> updated = new ArrayList<>();
        for (PermissionData permission : permissions) {
            if (permission.getType() != permissionData.getType()) {
                updated.add(permission);
            }
        }
        updated.add(permissionData);
        permissions = updated;
    }

    private void publish() {
        newDataReceivedLiveData.setValue(SmartInboxSettingsData.fromPermissionsList(permissions));
    }

    /**
     * Returns a copy, so callers, for instance when they put it in an intent, cannot change the
     * list held here.
     */
    public ArrayList<PermissionData> getPermissions() {
        return new ArrayList<>(permissions);
    }

    @Override
    protected void onCleared() {
        // Disposes pending requests so that no callback touches the LiveData after the view model
        // is gone.
        compositeDisposable.clear();
        networkWatcherWrapper.unsubscribeToNetworkChanges();
        super.onCleared();
    }
}
