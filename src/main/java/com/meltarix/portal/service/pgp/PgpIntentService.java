/*
 * Foreground intent service that runs PGP key sync work described by an Intent. The two static
 * starters pack the action, the account id, the feedback flag and, for a full sync, a password
 * into an Intent, then pass it to ServiceStarter to start in the foreground. handleIntent
 * dispatches on the action to PgpIntentServiceHelper, which does the work. Any exception is logged
 * and never propagates out of handleIntent.
 */
package com.meltarix.portal.service.pgp;

import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.service.ForegroundIntentService;
import com.meltarix.portal.service.ServiceStarter;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class PgpIntentService extends ForegroundIntentService
{

  public static final String TAG = PgpIntentService.class.getCanonicalName();

  private static final String ACTION_SYNC = "com.meltarix.portal.pgpintentservice.action.SYNC";
  private static final String EXTRA_PASSWORD = "com.meltarix.portal.pgpintentservice.extra.PASSWORD";
  private static final String EXTRA_ACCOUNT_ID = "com.meltarix.portal.pgpintentservice.extra.ACCOUNT_ID";
  private static final String EXTRA_FEEDBACK = "com.meltarix.portal.pgpintentservice.extra.FEEDBACK";

  private static final String ACTION_CHECK_IF_SYNC_NEEDED = "com.meltarix.portal.pgpintentservice.action.CHECK_IF_SYNC_NEEDED";

  /**
   * Both actions share this one helper, which keeps no per-call state.
   */
  private final PgpIntentServiceHelper mPgpIntentServiceHelper = new PgpIntentServiceHelper();


  /**
   * Starts this service to perform action Sync with the given parameters.
   */
  public static void startActionSync(final Context context, final String password,
                                     final long accountId, final boolean feedbackRequested)
  {
    Intent intent = new Intent(context, PgpIntentService.class);
    intent.setAction(ACTION_SYNC);
    intent.putExtra(EXTRA_PASSWORD, password);
    intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
    intent.putExtra(EXTRA_FEEDBACK, feedbackRequested);
    ServiceStarter.startServiceAsForeground(context, intent);
  }

  /**
   * Checks if a sync is needed for the given account and if necessary starts it.
   */
  public static void startActionCheckIfSyncNeeded(final Context context, final long accountId,
                                                  final boolean feedbackRequested)
  {
    Intent intent = new Intent(context, PgpIntentService.class);
    intent.setAction(ACTION_CHECK_IF_SYNC_NEEDED);
    intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
    intent.putExtra(EXTRA_FEEDBACK, feedbackRequested);
    ServiceStarter.startServiceAsForeground(context, intent);
  }

  public PgpIntentService()
  {
    super(TAG);
  }

  @Override
  protected void handleIntent(final Intent intent)
  {
    try
    {
      // A null intent is skipped silently.
      if (null != intent)
      {
        performIntentAction(intent);
      }
    }
    catch (final Exception e)
    {
      Timber.e(e, "Unexpected exception, suppressing");
    }
  }

  @Override
  protected String getNotificationTitle()
  {
    return getString(R.string.pgp_intent_service_foreground_notification_title);
  }

  protected void performIntentAction(final Intent intent)
  {
    final String action = intent.getAction();

    // A null action makes the string switch throw NullPointerException, which handleIntent catches
    // and logs.
    switch (action)
    {
      case ACTION_CHECK_IF_SYNC_NEEDED:
        // -333 is the fallback when the extra is absent. In that case the helper is not called and
        // no result event is posted.
        final long accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -333L);

        if (accountId != -333L)
        {
          final boolean feedbackRequested = intent.getBooleanExtra(EXTRA_FEEDBACK, false);

          mPgpIntentServiceHelper.handleActionCheckIfSyncNeeded(accountId, feedbackRequested);
        }
        break;
      case ACTION_SYNC:
        // If the caller passed a null password, the helper runs only the need-sync check instead
        // of a full sync.
        final String password = intent.getStringExtra(EXTRA_PASSWORD);
        final long syncAccountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -333L);

        if (syncAccountId != -333L)
        {
          final boolean feedbackRequested = intent.getBooleanExtra(EXTRA_FEEDBACK, false);

          mPgpIntentServiceHelper.handleActionSync(password, syncAccountId, feedbackRequested);
        }
        break;
      default:
        Timber.w("Service was started with unknown ACTION");
    }
  }
}
