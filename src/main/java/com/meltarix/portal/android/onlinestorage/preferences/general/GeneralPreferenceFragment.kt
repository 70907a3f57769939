/*
 * Builds the online-storage settings screen, which shows the total local disk space used by all
 * accounts, opens the download and upload queues, and manages PIN locking when the host allows it.
 * `onCreate` injects dependencies, loads the preference XML, wires the click and change listeners,
 * and subscribes to the confirmation-dialog event bus. A confirmed clean-up deletes every
 * account's files on the IO dispatcher and then recomputes the size summary. Between `onResume`
 * and `onPause` the fragment also listens to `SharedPreferences`, so the PIN switch follows values
 * written elsewhere, for example by `PinDialogFragment`.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general

import android.app.Activity
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.preferences.PinDialogFragment
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueActivity
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueActivity
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Contains the general preference screen
 */
class GeneralPreferenceFragment : PreferenceFragmentCompat(), OnSharedPreferenceChangeListener {

    /**
     * Holds the event-bus subscription from `observeCleanUpConfirmationDialog`, which stays alive
     * until `onDestroy`.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    @Inject
    lateinit var hostApi: HostApi

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var resourceHelper: ResourceHelper

    @Inject
    lateinit var confirmationDialogEventBus: ConfirmationDialogEventBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the init methods below read `hostApi`,
        // `onlineStorageAccountManager` and the other injected fields.
        ComponentProvider.getApplicationComponent().inject(this)
        // Preferences are loaded here instead of in `onCreatePreferences`, and the
        // `findPreference` calls below need them. Each `!!` throws if a key is missing from the
        // XML.
        addPreferencesFromResource(R.xml.cloud_settings_screen_preferences)
        initUsedSpacePreference()
        initDownloadQueuePreference()
        initUploadQueuePreference()
        initPinPreference()
        observeCleanUpConfirmationDialog()
    }

    /**
     * Empty because the hierarchy is already built in `onCreate`.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // left blank intentionally
    }

    override fun onPause() {
        super.onPause()
        // The listener is only registered while the screen is resumed, so background preference
        // writes do not touch the switch.
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferences.registerOnSharedPreferenceChangeListener(this)
        tracker.callTracker(TrackerSection.PI_SETTINGS_GENERAL)
    }

    override fun onDestroy() {
        // The bus subscription is disposed before the fragment is torn down, so no later event can
        // reach a dead fragment.
        disposables.dispose()
        super.onDestroy()
    }

    private fun initUsedSpacePreference() {
        updateUsedSpacePref()
        findPreference<Preference>(PREF_KEY_USED_LOCAL_SPACE)!!.apply {
            setOnPreferenceClickListener {
                // The dialog's answer does not come back through a callback. It arrives on the
                // event bus under `CLEAN_UP_CONFIRMATION_EVENT_TAG` and is handled in
                // `observeCleanUpConfirmationDialog`.
                ConfirmationDialogFragment.newInstance(
                    getString(R.string.cloud_preference_dialog_delete_local_title),
                    getString(R.string.cloud_preference_dialog_delete_local_text),
                    getString(R.string.cloud_menu_delete),
                    getString(R.string.alert_abort),
                    CLEAN_UP_CONFIRMATION_EVENT_TAG
                ).show(childFragmentManager)
                true
            }
        }
    }

    private fun initDownloadQueuePreference() {
        findPreference<Preference>(PREF_KEY_DOWNLOAD_QUEUE)!!.apply {
            setOnPreferenceClickListener {
                // The cast requires the fragment to be attached to an activity when the click
                // happens.
                DownloadQueueActivity.startActivity(activity as Activity)
                true
            }
        }
    }

    private fun initUploadQueuePreference() {
        findPreference<Preference>(PREF_KEY_UPLOAD_QUEUE)!!.apply {
            setOnPreferenceClickListener {
                UploadQueueActivity.startActivity(activity as Activity)
                true
            }
        }
    }

    private fun initPinPreference() {
        // If the host does not allow lock-screen configuration, the whole PIN settings group is
        // removed from the screen instead of being wired.
        if (hostApi.lockScreen.isModuleAllowedToConfigureLockScreen) {
            findPreference<Preference>(PREF_PIN)!!.apply {
                setOnPreferenceClickListener {
                    PinDialogFragment.createInstance(1)
                        .show(childFragmentManager, PREF_PIN)
                    true
                }
            }
            findPreference<Preference>(PREF_PIN_PROTECTION)!!.setOnPreferenceChangeListener { preference, newValue ->
                if (newValue as Boolean) {
                    PinDialogFragment.createInstance(2)
                        .show(childFragmentManager, PREF_PIN)
                } else {
                    PinDialogFragment.createInstance(0)
                        .show(childFragmentManager, PREF_PIN)
                }
                // Returning false rejects the toggle, so the switch keeps its state. It changes
                // only when the stored value changes and `onSharedPreferenceChanged` copies it
                // back.
                false
            }
        } else {
            findPreference<PreferenceScreen>(PREF_SCREEN)!!.removePreference(findPreference(PREF_PIN_SETTINGS))
        }
    }

    /**
     * Sums the cache and permanent directories of every account synchronously on the calling
     * thread, which is the main thread in both callers. For example, account A with 3 MB cache and
     * 5 MB permanent, plus account B with 0 and 2 MB, gives a 10 MB summary. No accounts gives 0.
     */
    fun updateUsedSpacePref() {
        val pref = findPreference<Preference>(PREF_KEY_USED_LOCAL_SPACE)!!
        var totalAmountOfCacheSpace = 0L
        var totalAmountOfPermanentSpace = 0L
        onlineStorageAccountManager.listOfAccounts.forEach { acc ->
            val cacheDir = FileUtils.getResourceCacheDirectory(acc.accountId)
            totalAmountOfCacheSpace += calculateFolderSize(cacheDir)
            val permDir = FileUtils.getResourcePermanentDirectory(acc.accountId)
            totalAmountOfPermanentSpace += calculateFolderSize(permDir)
        }
        pref.summary = FileSizeFormatter.formatSize(totalAmountOfCacheSpace + totalAmountOfPermanentSpace)
    }

    /**
     * Recursively adds the sizes of all regular files. A missing directory, or a `listFiles`
     * result of null (for example when `dir` is a plain file), counts as 0.
     */
    private fun calculateFolderSize(dir: File): Long {
        var folderSize: Long = 0
        if (dir.exists()) {
            val files: Array<File>? = dir.listFiles()
            files?.let {
                files.forEach { file ->
                    if (file.isDirectory) {
                        folderSize += calculateFolderSize(file)
                    } else {
                        folderSize += file.length()
                    }
                }
            }
        }
        return folderSize
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Listen for toggling PIN protection by checking the PIN (happens within PinDialogFragment)
        if (key == PREF_PIN_PROTECTION) {
            findPreference<SwitchPreference>(PREF_PIN_PROTECTION)!!.apply {
                isChecked = sharedPreferences.getBoolean(PREF_PIN_PROTECTION, false)
            }
        }
    }

    /**
     * The subscription is made in `onCreate` and lives until `onDestroy`. Results are delivered on
     * the main thread, and the error handler only logs.
     */
    private fun observeCleanUpConfirmationDialog() {
        disposables.add(
            confirmationDialogEventBus.getEvents(CLEAN_UP_CONFIRMATION_EVENT_TAG)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        if (ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED == event) {
                            // Deletion runs first and the size update second, so the summary
                            // reflects the emptied folders. Using the view's lifecycle scope
                            // cancels the work if the view is destroyed.
                            viewLifecycleOwner.lifecycleScope.launch {
                                deleteFilesForAllAccounts()
                                updateUsedSpacePref()
                            }
                        }
                    },
                    { Timber.w(it, "Failed to clean up the cache") }
                )
        )
    }

    /**
     * Switches to the IO dispatcher for the whole loop. For each account, the local files are
     * deleted first and then the account's synced status is cleared.
     */
    suspend fun deleteFilesForAllAccounts() {
        withContext(Dispatchers.IO) {
            onlineStorageAccountManager.listOfAccounts.forEach { account ->
                val accountId = account.accountId
                FileUtils.deleteAllFiles(accountId)
                resourceHelper.removeAllResourceSyncedStatus(accountId)
            }
        }
    }

    companion object {

        const val TAG = "GeneralPreferenceFragment"
        /**
         * Also used as the fragment-manager tag for every PIN dialog shown here.
         */
        const val PREF_PIN = "pin"

        /**
         * These keys must match the keys in `cloud_settings_screen_preferences`, otherwise the
         * `findPreference(...)!!` calls throw.
         */
        private const val PREF_PIN_PROTECTION = "enablepinprotection"
        private const val PREF_SCREEN = "preference_screen"
        private const val PREF_PIN_SETTINGS = "pin_settings"
        private const val PREF_KEY_USED_LOCAL_SPACE = "used_local_space"
        private const val PREF_KEY_DOWNLOAD_QUEUE = "download_queue"
        private const val PREF_KEY_UPLOAD_QUEUE = "upload_queue"
        private const val CLEAN_UP_CONFIRMATION_EVENT_TAG = "CLEAN_UP_CONFIRMATION_TAG"

        /**
         * Exposes the factory as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance() = GeneralPreferenceFragment()
    }
}
