/*
 * Registers and unregisters a device push token with the online storage backend for one account,
 * reporting whether the server answered 204. Both paths build the receiver URN through
 * CloudPushUrnProvider from the host's all-in-one flag, the account brand and the token. They then
 * call PushNetworkExecutor with the account's osServiceId and account id. A blank token
 * short-circuits to false without any network call, and caught failures are logged with the login
 * name and turned into false, so callers only see a Boolean.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor

import timber.log.Timber
import javax.inject.Inject

/**
 * Class that encapsulates all HTTP requests for push messages.
 */
class CloudPushRequestHandler @Inject constructor(
    val hostApi: HostApi, private val pushNetworkExecutor: PushNetworkExecutor,
    private val pushUrnProvider: CloudPushUrnProvider,
) {

    /**
     * Sends the registration body, in which the token travels only inside the URN and the account
     * id doubles as clientId. Any Exception from building or sending the request is caught, so a
     * thrown error and a non-204 status both yield false.
     */
    fun register(account: OnlineStorageAccount, token: String): Boolean {
        var result = false
        if (!StringUtils.isEmpty(token)) {
            val urn = pushUrnProvider.getPushUrn(hostApi.isAllInOne, account.brand, token)
            val mailsUserUuid: String = account.accountId.value
            val osServiceId = account.userAccountInfoManager.osServiceId
            val pushRegistrationRequest = CloudPushRegistrationBody(
                pushReceiverURN = urn,
                clientId = mailsUserUuid,
                serviceId = osServiceId,
                applicationType = getApplicationType()
            )
            try {
                val userAccountInfoManager = account.userAccountInfoManager
                val registrationResult = pushNetworkExecutor.registerPush(
                    userAccountInfoManager.osServiceId,
                    account.accountId.value,
                    pushRegistrationRequest
                )
                // 204 No Content signals a successful registration
                if (registrationResult.code() == 204) {
                    result = true
                }
            } catch (exception: Exception) {
                Timber.e(exception, "Could not register push: %s", account.loginName)
            }
        }
        return result
    }

    /**
     * Removal needs the same URN as registration, so the token, brand and all-in-one flag must
     * match those used when registering. Unlike register, it passes the login session and catches
     * only RequestException, ServiceUnavailableException and LoginException; any other exception
     * propagates to the caller.
     */
    fun unregister(account: OnlineStorageAccount, token: String): Boolean {
        var result = false
        if (!StringUtils.isEmpty(token)) {
            try {
                val userAccountInfoManager = account.userAccountInfoManager
                val unregisterResult = pushNetworkExecutor.unregisterPush(
                    userAccountInfoManager.osServiceId,
                    account.accountId.value,
                    pushUrnProvider.getPushUrn(hostApi.isAllInOne, account.brand, token),
                    account.smartDriveCommunicator.loginSession
                )
                if (unregisterResult.code() == 204) {
                    result = true
                }
            } catch (exception: RequestException) {
                Timber.e(exception, "Could not unregister push: %s", account.loginName)
            } catch (exception: ServiceUnavailableException) {
                Timber.e(exception, "Could not unregister push: %s", account.loginName)
            } catch (exception: LoginException) {
                Timber.e(exception, "Could not unregister push: %s", account.loginName)
            }
        }
        return result
    }

    /**
     * Sent to the server as applicationType, following the same all-in-one flag that picks the URN
     * namespace.
     */
    private fun getApplicationType(): String {
        return if (hostApi.isAllInOne) "ALL_IN_ONE" else "STANDALONE"
    }
}
