/*
 * Defines the tracking vocabulary for composing mail: label strings in key=value form, and
 * TrackerSection values whose first argument is a dotted key. The key's first segment (pi, click
 * or event) separates page impressions, taps and other events. Only COMPOSE_VIEW_PI passes more
 * than the key, adding a path, an INFOnline view event type and a further string. Every other
 * section passes the key alone, and all are read-only top-level values, so every caller shares the
 * same instances.
 */
package com.meltarix.portal.android.mail.compose.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection
import de.infonline.lib.IOLViewEvent

/**
 * Event position labels share the key eventposition and differ only in value.
 */
const val EVENT_POSITION_DIALOG = "eventposition=dialog"
const val EVENT_POSITION_MENU = "eventposition=menu"
const val EVENT_POSITION_CLOSEAPP = "eventposition=closeapp"
/**
 * Campaign labels: the two upsell values end in a newmailcompose suffix, while the quota and emig
 * values are bare campaign names.
 */
const val PCL_QUOTA_EXCEEDED_MAIL_STORAGE_UPSELL_LABEL =
    "campaign=premium_mailstorageexceeded_newmailcompose"
const val PCL_QUOTA_EXCEEDED_ATTACHMENT_UPSELL_LABEL =
    "campaign=premium_attachments_newmailcompose"
const val PCL_QUOTA_EXCEEDED_ATTACHMENT_LABEL = "campaign=mail_quota"
const val PCL_EMIG_LABEL = "campaign=emig"

/**
 * Permission labels each set their own flag key to 1.
 */
const val PERMISSION_CONTACTS_LABEL = "permission_contacts=1"
const val PERMISSION_FILE_SYSTEM_LABEL = "permission_filesystem=1"

/**
 * Uses the four-argument constructor: key, a slash-separated path, the INFOnline Appeared view
 * event type and a string.
 */
val COMPOSE_VIEW_PI = TrackerSection(
    "pi.mail.compose.view",
    "android/mail/pi/composemail",
    IOLViewEvent.IOLViewEventType.Appeared,
    "97"
)
val COMPOSE_CLICK_CLOSE = TrackerSection("click.mail.compose.close")

val COMPOSE_CLICK_PGP_ACTIVATE = TrackerSection("click.mail.compose.pgp.activate")
val COMPOSE_CLICK_PGP_DEACTIVATE = TrackerSection("click.mail.compose.pgp.deactivate")

val COMPOSE_EVENT_ATTACHMENT_ADD_VIEW = TrackerSection("event.mail.compose.attachment.add.view")
val COMPOSE_CLICK_ATTACHMENT_ADD_PHOTO = TrackerSection("click.mail.compose.attachment.add.photo")
val COMPOSE_CLICK_ATTACHMENT_ADD_CLOUD = TrackerSection("click.mail.compose.attachment.add.cloud")
val COMPOSE_CLICK_ATTACHMENT_ADD_FILE = TrackerSection("click.mail.compose.attachment.add.file")
/**
 * Despite CLICK in its name, this key uses the event. prefix.
 */
val COMPOSE_CLICK_ATTACHMENT_ADD_FINALIZE = TrackerSection("event.mail.compose.attachment.add.finalize")
val COMPOSE_CLICK_ATTACHMENT_DELETE = TrackerSection("click.mail.compose.attachment.delete")

val COMPOSE_EVENT_PCL_VIEW = TrackerSection("event.mail.compose.pcl.view")
val COMPOSE_CLICK_PCL_ACTION_START = TrackerSection("click.mail.compose.pcl.action.start")
val COMPOSE_CLICK_PCL_DISMISS = TrackerSection("click.mail.compose.pcl.dismiss")

val COMPOSE_CLICK_CHANGEFROM_SELECT = TrackerSection("click.mail.compose.changefrom.select")

val COMPOSE_CLICK_BCC_FOCUS = TrackerSection("click.mail.compose.bcc.focus")
val COMPOSE_CLICK_CC_FOCUS = TrackerSection("click.mail.compose.cc.focus")

/**
 * A menu page impression that uses only the one-argument constructor, unlike COMPOSE_VIEW_PI.
 */
val COMPOSE_MENU_VIEW_PI = TrackerSection("pi.mail.compose.menu.view")
val COMPOSE_CLICK_MENU_READCONFIRMATION_ACTIVATE = TrackerSection("click.mail.compose.menu.readconfirmation.activate")
val COMPOSE_CLICK_MENU_READCONFIRMATION_DEACTIVATE = TrackerSection("click.mail.compose.menu.readconfirmation.deactivate")

val COMPOSE_CLICK_MENU_PRIORITY_LOW = TrackerSection("click.mail.compose.menu.priority.low")
val COMPOSE_CLICK_MENU_PRIORITY_NORMAL = TrackerSection("click.mail.compose.menu.priority.normal")
val COMPOSE_CLICK_MENU_PRIORITY_HIGH = TrackerSection("click.mail.compose.menu.priority.high")

val COMPOSE_CLICK_DRAFTSAVE_VIEW = TrackerSection("click.mail.compose.draftsave.view")
/**
 * Auto save is keyed event.mail.compose.save, while manual save below is click.mail.compose.save,
 * so only the prefix tells them apart.
 */
val COMPOSE_EVENT_AUTO_SAVE = TrackerSection("event.mail.compose.save")
val COMPOSE_CLICK_SEND = TrackerSection("click.mail.compose.send")

/**
 * Permission keys sit under mail.permission with no compose segment.
 */
val COMPOSE_EVENT_PERMISSION_VIEW = TrackerSection("event.mail.permission.view")
val COMPOSE_CLICK_PERMISSION_DENIED = TrackerSection("click.mail.permission.denied")
val COMPOSE_CLICK_PERMISSION_GRANTED = TrackerSection("click.mail.permission.granted")

val COMPOSE_EVENT_SENT_ERROR_VIEW = TrackerSection("event.mail.compose.sent.error.view")
val COMPOSE_CLICK_SENT_ERROR_CONFIRM = TrackerSection("click.mail.compose.sent.error.confirm")
val COMPOSE_CLICK_SENT_ERROR_CANCEL = TrackerSection("click.mail.compose.sent.error.cancel")
val COMPOSE_CLICK_DELETE = TrackerSection("click.mail.compose.delete")
val COMPOSE_CLICK_SAVE = TrackerSection("click.mail.compose.save")

/**
 * Uses a pgp root and an underscored mail_compose segment, unlike the other mail.compose keys.
 */
val PGP_COMPOSE_PGP_MAIL_SENT = TrackerSection("event.pgp.mail_compose.mail_sent")

/**
 * Keyed under mail.notification with the reply action, also outside the compose segment.
 */
val NOTIFICATION_CLICKED_ANSWER = TrackerSection("click.mail.notification.reply")
