/*
 * Starts the app's screens through explicit intents: login, account and general settings, feedback
 * compose, about, folder management, and opening an item tapped in the mail list. startViewMessage
 * is the main path. A draft in the drafts folder with new draft sync skips the database. Any other
 * item has its mail row read, an inbox ad read tracked, and openMessageOrAd picks mail view, draft
 * compose, custom tab or magazine host screen by message type. The cursor stays owned by
 * startViewMessage, so the helpers only read it synchronously before it is closed.
 */
package com.meltarix.portal.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.login.tracking.Source;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.ads.TrackInboxAdReadCommand;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 *
 * This class contains static Methods that are intended for UI-Interaction between multiple Activities.
 * All methods start an Activity with the given parameters.
 *
 */
public class Interactions {

	/**
	 * Set to true only when the magazine host screen is opened for an EMAIL_NEWS item from the
	 * list; it is public so the receiving side can read it with the same key.
	 */
	public static final String EXTRA_OPENED_FROM_INBOX = "opened_from_inbox";

	private Interactions() {
	}

	/**
	 * Starts activity to create new account
	 * @param activity - activity
	 * @param source - source
	 * @param returnIntent - return intent to return to app after login.
	 */
	public static void startCreateNewAccount(final Activity activity, final Source source, final Intent returnIntent) {
		Intent intent = LoginActivity.getIntent(activity, source);
		// The login screen gets the caller's intent back only under this exact "return_intent" key
		// string.
		intent.putExtra("return_intent", returnIntent);

		activity.startActivity(intent);
	}

	public static void startAccountSettings(final Activity activity, final String uuid) {
		final Intent intent = new Intent(activity, AccountSettingsActivity.class);
		intent.putExtra("ACCOUNT_UUID", uuid);
		activity.startActivity(intent);
	}


	public static void startGlobalSettings(final Activity activity) {
		activity.startActivity(new Intent(activity, GeneralSettingsActivity.class));
	}


	public static void startFeedback(Activity activity, String accountUuid) {
		Intent feedbackIntent = new Intent(activity, MailComposeActivity.class);
		// Both feedback flows start the same compose screen; only the intent action ("feedback" or
		// "extended_feedback") tells them apart.
		feedbackIntent.setAction("feedback");
		feedbackIntent.putExtra("account", accountUuid);
		activity.startActivity(feedbackIntent);
	}


	public static void startExtendedFeedback(Activity activity, ArrayList<Uri> attachmentUris) {
		Intent feedbackIntent = new Intent(activity, MailComposeActivity.class);
		feedbackIntent.setAction("extended_feedback");
		feedbackIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUris);
		activity.startActivity(feedbackIntent);
	}


	public static void startAboutScreen(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

	/**
	 * Starts the FolderManagementActivity normally (predefine and custom folders can be managed)
	 * @param activity
	 * @param localAccountId
	 */
	public static void startFolderManagement(Activity activity, long localAccountId) {
		Intent intent = new Intent(activity, FolderManagementActivity.class);
		// Only the account id is passed; startFolderManagementForExpireDayChange differs solely by
		// also adding the edit-folder extra.
		intent.putExtra("FolderManagementActivity.accountId", localAccountId);
		activity.startActivity(intent);
	}

	/**
	 * Starts the FolderManagementActivity in the context of an expied folder or a set of expired folders.
	 * In this mode, only the expiry date is editable.
	 * @param activity
	 * @param localAccountId
	 * @param expiredFolderId
	 */
	public static void startFolderManagementForExpireDayChange(Activity activity, long localAccountId, long expiredFolderId) {
		Intent intent = new Intent(activity, FolderManagementActivity.class);
		intent.putExtra("FolderManagementActivity.accountId", localAccountId);
		intent.putExtra("FolderManagementActivity.editFolderId", expiredFolderId);
		activity.startActivity(intent);
	}

	/**
	 * Opens a tapped list item. The drafts branch relies on folder and feature flag alone and
	 * passes a null cursor with mail type 1 and EMAIL, which works because the EMAIL branch never
	 * reads the cursor. Otherwise the uid, type, from_column and mail_type columns are read; if
	 * the row is missing, nothing opens.
	 */
	public static void startViewMessage(Activity activity, long localAccountId, long folderId, long messageId,
										String messageUUID, Set<MailFilter> filter, List<String> uuids,
										FeatureManager featureManager) {
		// service type 1 is the drafts folder; mail type 1 is a draft
		if (FolderHelper.getFolderServiceType(folderId) == FolderTypes.FOLDER_TYPE_DRAFTS
				&& isNewDraftSyncEnabled(featureManager)) {
			openMessageOrAd(activity, localAccountId, folderId, messageId,
					messageUUID, null, 1,
					MessageType.EMAIL, filter, uuids);
		} else {
			Cursor mailCursor = null;
			try {
				mailCursor = ComponentProvider.getApplicationComponent().getMailProviderClient().getMailExtended(
						messageId,
						new String[]{
								"uid",
								"type",
								"from_column",
								"mail_type"
						});
				if (mailCursor != null && mailCursor.moveToFirst()) {
					// The numeric "type" column later decides draft versus normal mail in
					// openEmailType, while the textual "mail_type" column picks the branch in
					// openMessageOrAd.
					int mailType = mailCursor.getInt(mailCursor.getColumnIndex("type"));
					String typeValue = mailCursor.getString(mailCursor.getColumnIndex("mail_type"));
					MessageType messageType = MessageType.fromString(typeValue);

					if (MailListItemTypeHelper.isInboxAd(mailCursor)) {
						InboxAdsDatabase inboxAdsDatabase = InboxAdsDatabase.getInstance(activity);
						// The uid is read from the cursor while the command is built, so this
						// happens before the finally block closes it.
						trackInboxAdRead(inboxAdsDatabase, mailCursor);
					}

					openMessageOrAd(activity, localAccountId, folderId, messageId,
							messageUUID, mailCursor, mailType,
							messageType, filter, uuids);
				}
			} finally {
				// Closing only after openMessageOrAd returns keeps the cursor readable for the
				// CHROMETAB and EMAIL_NEWS branches; no callee may keep it for later.
				Io.closeQuietly(mailCursor);
			}
		}
	}

	/**
	 * A null FeatureManager counts as the feature being off, so drafts then go through the normal
	 * database lookup.
	 */
	private static boolean isNewDraftSyncEnabled(FeatureManager featureManager) {
		return featureManager != null && featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC);
	}

	private static void trackInboxAdRead(InboxAdsDatabase inboxAdsDatabase, Cursor mailCursor) {
		new RxCommandExecutor().execute(
				new TrackInboxAdReadCommand(
						new RestUiController(),
						inboxAdsDatabase,
						ComponentProvider.getApplicationComponent().getTracker(),
						mailCursor.getString(mailCursor.getColumnIndex("uid"))));
	}

	/**
	 * EMAIL and EMAIL_AD both open as mail. CHROMETAB and EMAIL_NEWS look up the stored inbox ad
	 * by the cursor's uid, so they require a non-null cursor. If no ad is stored, the tap does
	 * nothing. Any other type is only logged.
	 */
	private static void openMessageOrAd(Activity activity, long localAccountId, long folderId, long messageId,
										String messageUUID, Cursor mailCursor, int mailType,
										MessageType messageType, Set<MailFilter> filter, List<String> uuids) {
		switch (messageType) {
			case EMAIL_AD:
			case EMAIL:
				openEmailType(activity, localAccountId, folderId, messageId, messageUUID, mailType, filter, uuids);
				break;
			case CHROMETAB: {
				InboxAdsDatabase inboxAdsDatabase = InboxAdsDatabase.getInstance(activity);
				InboxAdResponse inboxAdResponse = inboxAdsDatabase.getInboxAdByUuid(
						mailCursor.getString(mailCursor.getColumnIndex("uid")));

				if (inboxAdResponse != null) {
					openInChromeTab(activity, inboxAdResponse);
				}

				break;
			}
			case EMAIL_NEWS: {
				InboxAdsDatabase inboxAdsDatabase = InboxAdsDatabase.getInstance(activity);
				InboxAdResponse inboxAdResponse = inboxAdsDatabase.getInboxAdByUuid(
						mailCursor.getString(mailCursor.getColumnIndex("uid")));

				if (inboxAdResponse != null) {
					Intent intent = new Intent(activity, HostActivity.class);
					// The magazine is reached through the host activity with this action and the
					// ad's content URL.
					intent.setAction("action_open_magazine_with_url");
					intent.putExtra("URL_EXTRA", inboxAdResponse.getContentUrl());
					intent.putExtra(EXTRA_OPENED_FROM_INBOX, true);

					activity.startActivity(intent);
				}
				break;
			}
			default:
				Timber.e("Wrong type: %s", messageType.getText());
		}
	}

	private static void openEmailType(Activity activity, long localAccountId, long folderId, long messageId,
									  String messageUUID, int mailType, Set<MailFilter> filter, List<String> uuids) {
		// Drafts reopen for editing in the new compose flow when it is enabled for this activity,
		// otherwise through the legacy continue-draft intent.
		if (mailType == 1) {
			MailComposeStarter mailComposeStarter = ComponentProvider.getApplicationComponent()
					.getMailComposeStarter();
			if (mailComposeStarter.isNewComposeEnabled(activity)) {
				mailComposeStarter.startCompose(activity, localAccountId, messageId);
			} else {
				Intent intentDraft = IntentBuilder.continueDraft(activity, messageId);
				// A null intent means the draft cannot be continued, so nothing is started.
				if (intentDraft == null) {
					return;
				}
				activity.startActivity(intentDraft);
			}
		} else {
			Intent intent;
			// Without a uuid list, the viewer pages through the folder. It gets the folder id,
			// messageUUID under the Query key, and each MailFilter sent by its name(). A null
			// filter set still sends an empty list.
			if (uuids == null) {
				intent = new Intent(activity, MailViewActivity.class);
				intent.putExtra("MailViewActivity.pagerSelectionFolderId", folderId);
				intent.putExtra("MailViewActivity.AccountId", localAccountId);
				intent.putExtra("MailViewActivity.ClickedMailId", messageId);
				intent.putExtra("MailViewActivity.Query", messageUUID);
				ArrayList<String> filterNames = new ArrayList<>();
				if (filter != null) {
					for (MailFilter filterItem : filter) {
						filterNames.add(filterItem.name());
					}
				}
				intent.putStringArrayListExtra("MailViewActivity.Filters", filterNames);
			} else {
				intent = new Intent(activity, MailViewActivity.class);
				intent.putExtra("MailViewActivity.AccountId", localAccountId);
				intent.putExtra("MailViewActivity.ClickedMailId", messageId);
				// With a uuid list, the pager covers only those messages, so folder, query and
				// filters are left out. The list is copied because the intent API takes an
				// ArrayList.
				intent.putStringArrayListExtra("MailViewActivity.Uuids", new ArrayList<>(uuids));
			}
			// The result comes back under request code 1234, which the calling activity's
			// onActivityResult has to match.
			activity.startActivityForResult(intent, 1234);
		}
	}

	private static void openInChromeTab(Activity activity, InboxAdResponse inboxAdResponse) {
		try {
			final String url = inboxAdResponse.getContentUrl();
			if (!TextUtils.isEmpty(url)) {
				Intent chromeTabIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				Bundle extras = new Bundle();
				// A browser that supports Custom Tabs treats a VIEW intent holding the session
				// key, even with a null value, as a custom tab request, tinted with the app's
				// toolbar color. Other browsers just open the URL.
				extras.putString("android.support.customtabs.extra.SESSION", null);
				extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR",
						ContextCompat.getColor(activity, R.color.customChromeTabActionBarColor));
				chromeTabIntent.putExtras(extras);
				activity.startActivity(chromeTabIntent);
			} else {
				Timber.w("url to open is empty");
			}
		} catch (ActivityNotFoundException e) {
			// If no app can handle the VIEW intent, the failure is only logged and the tap does
			// nothing.
			Timber.e(e, "No activity to handle this intent");
		}
	}
}
