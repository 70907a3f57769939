/*
 * Checks whether PGP can be activated for an account and stores the outcome. It first requests the
 * PAC, then reads the local account row, and looks further only when pgpenabled is not 1. With a
 * PGP account id in the PAC, the server's PGP settings are fetched and their flags written to the
 * account provider. Without one, or with an inactive private key safe, a sticky
 * ShowPGPNotActivatedMessage may be posted. Network and login failures are logged, not thrown.
 */
package com.meltarix.portal.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.event.ShowPGPNotActivatedMessage;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

public class PGPActivationHelper {

	@Inject
	AccountProviderClient accountProviderClient;

	@Inject
	MailCommunicatorProvider mailCommunicatorProvider;

	public PGPActivationHelper() {
		ComponentProvider.getApplicationComponent().inject(this);
	}

	public void checkIfPGPEnabled(final Account account, boolean showMessageIfPGPServiceDisabled) {
		Cursor cursor = null;
		try {
			// A null PAC ends the check without touching the database; the cursor opens only after
			// this and is closed in finally on every path.
			PacExposer pac = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
			if (pac != null) {
				cursor = accountProviderClient.getAccount(account.getUuid());

				if (cursor != null && cursor.moveToFirst()) {
					handleAccountCursor(account, showMessageIfPGPServiceDisabled, cursor, pac);
				}
			}
		} catch (AccountUnavailableException exception) {
			Timber.w(exception, "Was not able to get a mail communicator");
		} catch (LoginException exception) {
			Timber.w(exception, "Was not able to login");
		} catch (RequestException exception) {
			Timber.w(exception, "Unable to get context");
		} finally {
			Io.closeQuietly(cursor);
		}
	}

	private void handleAccountCursor(Account account, boolean showMessageIfPGPServiceDisabled, Cursor cursor, PacExposer pac) {
		boolean pgpEnabled = cursor.getLong(cursor.getColumnIndex("pgpenabled")) == 1;

		if (!pgpEnabled) {
			long localAccountID = cursor.getLong(cursor.getColumnIndex("_id"));
			// Both an empty id and the literal text "null" mean there is no PGP account, so "null"
			// leads to the message branch.
			if (!TextUtils.isEmpty(pac.getPgpAccountId()) && !"null".equals(pac.getPgpAccountId())) {
				requestAndUpdatePgpSettings(account, showMessageIfPGPServiceDisabled, localAccountID);
			} else {
				if (showMessageIfPGPServiceDisabled) {
					// Sticky posting lets a screen that subscribes later still receive the message
					// for this local account id.
					EventBus.getDefault().postSticky(new ShowPGPNotActivatedMessage(localAccountID));
				}
			}
		}
	}

	private void requestAndUpdatePgpSettings(Account account, boolean showMessageIfPGPServiceDisabled, long localAccountID) {
		try {
			MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
			TrinityPGPServiceController trinityPGPServiceController = new TrinityPGPServiceController(ComponentProvider.getApplicationComponent().getApplicationContext(), mailCommunicator.createPgpNetworkCommunicator());
			PGPSettings pgpSettings = trinityPGPServiceController.checkIfPGPSynEnabled();
			if (pgpSettings != null) {
				accountProviderClient.setAccountPGPKeySyncEnabled(localAccountID, pgpSettings.isKeyringSyncActive());
				// The key sync flag is always stored. PGP counts as possible only with an active
				// private key safe, and only the negative case saves the account to preferences
				// and may post the message.
				if (pgpSettings.isPrivateKeySafeActive()) {
					accountProviderClient.setAccountPGPPossible(localAccountID, true);
				} else {
					accountProviderClient.setAccountPGPPossible(localAccountID, false);
					account.save(ComponentProvider.getApplicationComponent().getPreferences(), true);
					if (showMessageIfPGPServiceDisabled) {
						EventBus.getDefault().postSticky(new ShowPGPNotActivatedMessage(localAccountID));
					}
				}
			}
		} catch (RequestException | AccountUnavailableException exception) {
			Timber.w(exception, "Error while requesting pgp settings");
		}
	}
}
