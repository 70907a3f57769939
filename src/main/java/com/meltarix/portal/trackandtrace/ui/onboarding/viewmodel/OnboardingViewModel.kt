/*
 * Decides which permission pages the onboarding shows and sends the answers. The page list and the
 * screen descriptions come from the stored wizard configuration when it lists any screens, matched
 * to permissions by type name; otherwise they fall back to the holder enum and the account's
 * stored permissions. An answer is tracked at once, then uploaded on the IO dispatcher, and its
 * outcome is posted to answerResult for the activity to observe.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingScreenJson
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper
import com.meltarix.portal.trackandtrace.ui.onboarding.holder.OnBoardingPermissionHolder
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The permission pages of the onboarding and the user's answers to them. The pages are those of the
 * downloaded onboarding configuration; without one, every permission the account has not granted.
 * An answer is sent to the server and stored once the server took it.
 */
@Suppress("LongParameterList", "unused")
class OnboardingViewModel(
    private val accountUuid: String,
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    private val brand: Int,
    private val countryIso: String,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val onboardingTrackerHelper: OnboardingTrackerHelper,
    private val campaign: String?,
    private val onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /** The answer that reached the server (true) or failed (false), per permission. */
    val answerResult = MutableLiveData<Pair<PermissionType, Boolean>>()

    /**
     * Read from shared preferences on every access, so a configuration stored meanwhile is picked
     * up by the next call.
     */
    private val configuredScreens: List<OnboardingScreenJson>
        get() = onboardingWizardConfigSharedPrefWrapper.getOnBoardingWizardConfigDocument().screens

    /** The pages to show, in the order of the configuration (or of [OnBoardingPermissionHolder]). */
    fun getPermissionPages(): List<OnBoardingPermissionHolder> {
        val screens = configuredScreens
        return if (screens.isNotEmpty()) {
            // Screens whose permission name matches no holder entry are dropped; the
            // configuration's order and any repeated entries are kept.
            screens.mapNotNull { screen -> OnBoardingPermissionHolder.values().firstOrNull { it.permissionType.name == screen.permissionType } }
        } else {
            // A permission counts as done only when stored as VALID; INVALID or nothing stored
            // keeps its page, so a declined permission is asked again.
            OnBoardingPermissionHolder.values().filter {
                smartInboxPermissionStore.getPermission(accountUuid, it.permissionType)?.state != PermissionStatus.VALID
            }
        }
    }

    /** The configured screen of the permission, else one built from its [OnBoardingPermissionHolder] entry. */
    fun getScreenJsonFor(permissionType: PermissionType): OnboardingScreenJson? {
        val screens = configuredScreens
        if (screens.isNotEmpty()) {
            // When a configuration is present, a permission it does not list gets null, with no
            // fallback to the holder entry.
            return screens.firstOrNull { it.permissionType == permissionType.name }
        }
        val holder = OnBoardingPermissionHolder.values().firstOrNull { it.permissionType == permissionType } ?: return null
        return OnboardingScreenJson(permissionType.name, holder.type, holder.showNewBadge, holder.showTestimonials, null)
    }

    fun onPageShown(permissionType: PermissionType) {
        onboardingTrackerHelper.trackPageShown(permissionType, campaign)
    }

    fun answer(permissionType: PermissionType, accepted: Boolean) {
        // Tracking comes first and does not depend on whether the upload succeeds.
        onboardingTrackerHelper.trackAnswer(permissionType, accepted, campaign)
        val permission = PermissionData(if (accepted) PermissionStatus.VALID else PermissionStatus.INVALID, permissionType)
        viewModelScope.launch(ioDispatcher) {
            val success = try {
                // blockingGet waits on the IO dispatcher thread and its result becomes the success
                // flag; any exception is logged and turns into false.
                smartInboxPermissionStore.uploadPermission(accountUuid, permission).blockingGet()
            } catch (e: Exception) {
                Timber.e(e, "Could not send the answer for %s", permissionType)
                false
            }
            // postValue is needed off the main thread; if two answers finish close together,
            // observers may see only the latest value.
            answerResult.postValue(permissionType to success)
        }
    }
}
