/*
 * Reads and writes an account's SmartInbox permissions over the account's mail communicator and
 * turns the responses into PermissionData values. Writes turn a PermissionData into a Permission
 * wrapped in Permissions before sending. Reads send the requested types as one comma-separated
 * string and return Permissions, or a single PermissionData. The Rx entry point runs the blocking
 * fetch of the four SmartInbox types when subscribed and emits each returned permission. Request
 * failures caught as RequestException are passed through NetworkCommandHelper before being
 * rethrown.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.commands.NetworkCommandHelper
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.helper.DateFormatter
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.permissions.api.model.Permission
import com.meltarix.portal.permissions.api.model.Permissions

import dagger.Reusable

import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

@Suppress("TooGenericExceptionCaught")
@Reusable
class SmartInboxPermissionNetworkHandler @Inject constructor(private val mailCommunicatorProvider: MailCommunicatorProvider) {

    /**
     * Sends a list holding just this one permission, so the result is whether that single write
     * succeeded.
     */
    @Throws(AccountUnavailableException::class, QueueException::class)
    fun setPermissionForAccount(accountUuid: String, smartInboxPermission: PermissionData) =
            setPermissionsForAccount(accountUuid, Permissions(listOf(smartInboxPermission.toPermission())))

    /**
     * Returns the response's success flag rather than throwing on a non-success status.
     */
    @Throws(AccountUnavailableException::class, QueueException::class)
    fun setPermissionsForAccount(accountUuid: String, permissions: Permissions): Boolean {
        return try {
            mailCommunicatorProvider
                .getMailCommunicator(accountUuid)
                .setPermissions(permissions).isSuccessful
        } catch (e: RequestException) {
            throw NetworkCommandHelper.convertRequestException(e)
        }
    }

    @Throws(AccountUnavailableException::class, QueueException::class, CommandException::class)
    fun loadPermissionForAccount(accountUuid: String, smartInboxPermission: PermissionData): PermissionData {
        // The result may list permissions in any count; only its first entry is used, and an empty
        // result gives null here.
        val receivePermission = loadPermissionsForAccount(accountUuid, listOf(smartInboxPermission)).content.firstOrNull()
        // A missing entry and an entry without type or status are both reported as a
        // CommandException.
        if (receivePermission?.permissionType == null || receivePermission.status == null) {
            throw CommandException("Unexpected state")
        }
        return receivePermission.toPermissionData()
    }

    @Throws(AccountUnavailableException::class, QueueException::class, CommandException::class)
    fun loadPermissionsForAccount(accountUuid: String, commaSeparatedListOfPermissions: String): Permissions {
        return try {
            val permissions = mailCommunicatorProvider
                .getMailCommunicator(accountUuid)
                .getPermissions(commaSeparatedListOfPermissions)
            // A non-success status other than 404 throws a RequestException inside the try, so it
            // goes through the same conversion in the catch block as failures from the call
            // itself.
            when {
                permissions.isSuccessful -> permissions.body()
                        ?: throw CommandException("No response body found")
                // A 404 is treated as an empty set of permissions.
                permissions.code() == 404 -> Permissions()
                else -> throw RequestException("Could not get permission: $commaSeparatedListOfPermissions")
            }
        } catch (e: RequestException) {
            throw NetworkCommandHelper.convertRequestException(e)
        }
    }

    /**
     * Uses each type's JSON name, not its enum name, when building the query.
     */
    @Throws(AccountUnavailableException::class, QueueException::class, CommandException::class)
    fun loadPermissionsForAccount(accountUuid: String, smartInboxPermissions: List<PermissionData>) =
            loadPermissionsForAccount(accountUuid, smartInboxPermissions.joinToString(",") { it.type.toJsonRepresentation() })

    /**
     * A 404 gives empty Permissions, so the Observable then completes without emitting anything.
     */
    fun requestSmartInboxPermissionTypes(accountUuid: String): Observable<PermissionData> =
            requestSmartInboxPermissions(accountUuid).flatMapObservable { it.toPermissionData() }

    /**
     * The permission is stamped with DateFormatter's formatted current time at the moment it is
     * built, not at the moment it is sent.
     */
    private fun PermissionData.toPermission() = Permission(
        this.type.toJsonRepresentation(),
        this.state.name,
        this.version,
        DateFormatter().getCurrentTimeFormattedISO8601()
    )

    /**
     * A missing version becomes an empty string.
     */
    private fun Permission.toPermissionData(): PermissionData {
        if (permissionType == null || status == null) throw IllegalStateException("Unknown type or status")
        return PermissionData(
            PermissionStatus.fromString(status),
            PermissionType.fromJsonRepresentation(permissionType),
            version ?: ""
        )
    }

    private fun Permissions.toPermissionData(): Observable<PermissionData> = Observable
        .fromIterable(content)
        .map {
            // Throwing inside map makes RxJava end the stream with onError, so one incomplete
            // entry stops emission of the entries after it.
            require(it.permissionType != null && it.status != null) { "Unexpected state" }
            return@map it.toPermissionData()
        }

    /**
     * Single.create defers the blocking network call until subscription, and any exception,
     * including the converted request errors, is delivered through onError.
     */
    private fun requestSmartInboxPermissions(accountUuid: String): Single<Permissions> =
            Single.create { emitter ->
                try {
                    emitter.onSuccess(loadPermissionsForAccount(accountUuid, getSmartInboxPermissionCommaSeparatedList(getSmartInboxPermissionList())))
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }

    private fun getSmartInboxPermissionList() = listOf(
        PermissionType.SI_SMART_INBOX,
        PermissionType.SI_MANUAL,
        PermissionType.SI_TRACK_AND_TRACE,
        PermissionType.SI_INTEREST_BASED_ADS
    )

    private fun getSmartInboxPermissionCommaSeparatedList(types: List<PermissionType>): String {
        // Joins the JSON representations of the types, separated by commas.
        return types.joinToString(",") { it.toJsonRepresentation() }
    }
}
