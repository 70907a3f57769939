/*
 * Links Android account management to the app's login and OAuth2 token exchange. Adding an account
 * only hands back an intent; the system starts that login screen. A token request looks up the
 * app's own mail account by the Android account's name and decrypts the stored refresh token. It
 * then asks the brand's OAuth2 client for an access token, with the requested auth token type as
 * the scope. Failures are returned as error bundles with AccountManager error codes, not thrown.
 * Editing properties, confirming credentials, updating credentials and token labels are not
 * supported; these methods return null.
 */
package com.meltarix.portal.authenticator

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import com.meltarix.portal.android.lib.authenticator.EncryptHelper
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.injection.ComponentProvider
import okhttp3.OkHttpClient
import org.dmfs.httpessentials.exceptions.ProtocolError
import org.dmfs.httpessentials.exceptions.ProtocolException
import java.io.IOException

/**
 * The authenticator of the app's account type (R.string.account_type), whose accounts carry the
 * contact and calendar sync. Adding an account from the system settings opens the login screen;
 * an access token for a scope (the auth token type) comes from the sign-in service for the refresh
 * token that the login stored in the account's user data.
 */
class MailAccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    /**
     * Built on the first token request and then reused for every later request by this
     * authenticator.
     */
    private val httpClient by lazy { OkHttpClient() }

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle = Bundle().apply {
        // The bundle carries only the login intent, with no account data; the account is created
        // by that login flow.
        putParcelable(AccountManager.KEY_INTENT, LoginActivity.getIntent(context, Source.ADD_ACCOUNT))
    }

    /**
     * Null here tells the account framework that editing properties is not offered.
     */
    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        val component = ComponentProvider.getApplicationComponent()
        // The account is matched by name in the app's preferences. A null Android account means a
        // null name is looked up.
        val mailAccount = component.preferences.getAccountByName(account?.name, null)
        val storedToken = account?.let { AccountManager.get(context).getUserData(it, "refresh_token") }
        // The refresh token is stored Base64-encoded and encrypted under the user data key
        // refresh_token, and is decrypted for each request.
        val refreshToken = storedToken?.let { EncryptHelper.getInstance(context.applicationContext).decryptBase64(it) }
        // A missing mail account or refresh token stops the call before any network request. The
        // caller gets ERROR_CODE_BAD_ARGUMENTS rather than an exception.
        if (mailAccount == null || refreshToken == null) {
            return error(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "No refresh token for this account")
        }
        return try {
            // The OAuth2 client is built from the brand of the matched mail account, through
            // OAuthCredentialStore's configuration for that brand.
            val clientFactory = JsonOAuth2ClientFactoryFactory(OAuthCredentialStore()).oAuth2ClientFactory(mailAccount.euebrand)
            val token = OAuth2Authenticator(clientFactory, httpClient).getAccessToken(refreshToken, authTokenType)
            Bundle().apply {
                // The account is non-null here, because the refresh token can only be non-null
                // when the account was.
                putString(AccountManager.KEY_ACCOUNT_NAME, account!!.name)
                putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                putString(AccountManager.KEY_AUTHTOKEN, token.accessToken().toString())
                // The expiry timestamp from the token response is returned next to the token under
                // the android.accounts.expiry key.
                putLong("android.accounts.expiry", token.expirationDate().timestamp)
            }
        } catch (e: IOException) {
            // Each failure becomes an AccountManager error code: an I/O failure reports a network
            // error, and both protocol failures report an invalid response.
            error(AccountManager.ERROR_CODE_NETWORK_ERROR, e.message)
        } catch (e: ProtocolError) {
            error(AccountManager.ERROR_CODE_INVALID_RESPONSE, e.message)
        } catch (e: ProtocolException) {
            error(AccountManager.ERROR_CODE_INVALID_RESPONSE, e.message)
        }
    }

    /**
     * An error bundle holds only the code and message; the message may be null when the exception
     * had none.
     */
    private fun error(code: Int, message: String?) = Bundle().apply {
        putInt(AccountManager.KEY_ERROR_CODE, code)
        putString(AccountManager.KEY_ERROR_MESSAGE, message)
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? = null

    /**
     * Answers false for every feature set, so a request for accounts with specific features
     * matches none of this type.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
}
