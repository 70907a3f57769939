/*
 * Runs one key sync for an account, choosing the kind by whether a password is present, and ends
 * by posting a PgpKeySyncResultEvent on the default EventBus. The account, its PGP network
 * communicator and the context all come from the application component. Sync data lives in a
 * private app directory. Each failure is caught and mapped to a message resource and a follow-up
 * action, so the event is the only way callers learn the outcome.
 */
package com.meltarix.portal.service.pgp;

import android.content.Context;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.controller.key.KeySync;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.modulecommunicators.PgpServiceNetworkCommunicator;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Runs the PGP key sync for an account and posts the result as a {@link PgpKeySyncResultEvent}.
 */
class PgpIntentServiceHelper
{
  private static final String KEY_SYNC_STORAGE = "keysyncstorage";

  void handleActionCheckIfSyncNeeded(final long accountId, final boolean feedbackRequested)
  {
    // A null password is what selects the check path in handleActionSync.
    handleActionSync(null, accountId, feedbackRequested);
  }

  void handleActionSync(final String password, final long accountId, final boolean feedbackRequested)
  {
    final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();

    PgpKeySyncResultEvent event;

    try
    {
      Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);

      if (account == null)
      {
        // Throwing here sends an unknown id through the same catch as an IOException, which
        // produces the generic sync-error event.
        throw new AccountUnavailableException("account unavailable");
      }

      PgpServiceNetworkCommunicator communicator = ComponentProvider.getApplicationComponent().getMailCommunicatorProvider()
              .getMailCommunicator(account.getUuid()).createPgpNetworkCommunicator();

      String accountAddress = account.getEmail();
      // Context.getDir creates the directory if it does not exist, so the first sync needs no
      // setup.
      File baseDirectory = context.getDir(KEY_SYNC_STORAGE, Context.MODE_PRIVATE);

      // A null password only checks whether a sync is needed, while a non-null one runs
      // performSync with it. Both use a new KeySync and the KeyManager for this account id.
      if (password == null)
      {
        KeySync keySync = new KeySync();
        keySync.checkIfSyncNeeded(context, communicator, KeyManager.fromAccountId(accountId),
                accountId, accountAddress, baseDirectory);

      }
      else
      {
        KeySync keySync = new KeySync();
        keySync.performSync(context, communicator, KeyManager.fromAccountId(accountId),
                accountId, password, accountAddress, baseDirectory);

      }

      // Reached only when neither call threw. Success carries no message and the FINISHED action.
      event = new PgpKeySyncResultEvent(PgpKeySyncResultEvent.NO_MESSAGE, PgpKeySyncResultEvent.FINISHED);

    }
    catch (final RequestException e)
    {
      event = new PgpKeySyncResultEvent(R.string.pgp_keys_sync_server_error, PgpKeySyncResultEvent.NO_ACTION);
      Timber.e(e, "Exception in syncKeys()");

    }
    catch (final IOException | AccountUnavailableException e)
    {
      event = new PgpKeySyncResultEvent(R.string.pgp_keys_sync_error, PgpKeySyncResultEvent.NO_ACTION);
      Timber.e(e, "IOException/AccountUnavailableException in syncKeys()");

    }
    catch (final PrettyGoodException e)
    {
      // Code 1 maps to WRONG_PASSWORD_AND_RESTART_SYNC and code 2 to NO_PASSWORD_AND_RESTART_SYNC,
      // both with the wrong-password message and without logging. Any other code is logged and
      // reported as a generic sync error.
      switch (e.getExceptionCode())
      {
        case 1:
          event = new PgpKeySyncResultEvent(R.string.pgp_error_wrong_password,
                  PgpKeySyncResultEvent.WRONG_PASSWORD_AND_RESTART_SYNC);

          break;
        case 2:
          event = new PgpKeySyncResultEvent(R.string.pgp_error_wrong_password,
                  PgpKeySyncResultEvent.NO_PASSWORD_AND_RESTART_SYNC);

          break;
        default:
          event = new PgpKeySyncResultEvent(R.string.pgp_keys_sync_error, PgpKeySyncResultEvent.NO_ACTION);
          Timber.e(e, "Exception in syncKeys()");

      }
    }
    catch (final Exception e)
    {
      // This catch-all comes after the specific handlers, so any other exception still produces an
      // event.
      event = new PgpKeySyncResultEvent(R.string.pgp_keys_sync_error, PgpKeySyncResultEvent.NO_ACTION);
      Timber.e(e, "Generic Exception in syncKeys()");

    }

    // The flag is set after the event is built, on every path, replacing the event's default of
    // true.
    event.setFeedbackRequested(feedbackRequested);

    EventBus.getDefault().post(event);
  }

}
