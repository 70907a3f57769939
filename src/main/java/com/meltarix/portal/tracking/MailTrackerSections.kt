/*
 * Every section here is a fixed string, built once when the object is first accessed and then
 * shared. Sections whose values depend on run-time data come from MailTrackerHelper instead.
 * @JvmField turns each property into a public static field, so Java reads
 * MailTrackerSections.MAILLIST directly without a getter. Constants are sorted by name in ASCII
 * order, where the underscore comes after every letter. A new section should keep that order and
 * take its value from its kind and name.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection

/**
 * Tracking sections of the mail app's own screens and background work. The brain pixel value of each
 * section is its kind (view, click or event) followed by "mail." and the section's name in dotted lower case.
 */
object MailTrackerSections {

    /**
     * The screen's own view uses the bare path, and the actions inside it add segments, so
     * account.settings begins every section of this group.
     */
    @JvmField
    val ACCOUNT_SETTINGS = TrackerSection("view.mail.account.settings")

    /**
     * Disable and enable differ only in their last segment, so that segment alone tells the pair
     * apart.
     */
    @JvmField
    val ACCOUNT_SETTINGS_CAL_DAV_DISABLE = TrackerSection("click.mail.account.settings.cal.dav.disable")

    @JvmField
    val ACCOUNT_SETTINGS_CAL_DAV_ENABLE = TrackerSection("click.mail.account.settings.cal.dav.enable")

    /**
     * UPGRADE_CLICK and UPGRADE_VIEW differ in kind as well as in their last word.
     */
    @JvmField
    val ACCOUNT_SETTINGS_UPGRADE_CLICK = TrackerSection("click.mail.account.settings.upgrade.click")

    @JvmField
    val ACCOUNT_SETTINGS_UPGRADE_VIEW = TrackerSection("view.mail.account.settings.upgrade.view")

    /**
     * The widget sections come in added and removed pairs. The compact widget inserts compact
     * before the action, e.g. event.mail.app.widget.compact.added.
     */
    @JvmField
    val APP_WIDGET_ADDED = TrackerSection("event.mail.app.widget.added")

    @JvmField
    val APP_WIDGET_COMPACT_ADDED = TrackerSection("event.mail.app.widget.compact.added")

    @JvmField
    val APP_WIDGET_COMPACT_REMOVED = TrackerSection("event.mail.app.widget.compact.removed")

    @JvmField
    val APP_WIDGET_REMOVED = TrackerSection("event.mail.app.widget.removed")

    /**
     * ATTACHMENTLIST has no underscore, so its value is attachmentlist in one word.
     * ATTACHMENT_LIST_SAVED_CLOUD instead yields attachment.list.saved.cloud, and it sorts after
     * this one because letters come before the underscore.
     */
    @JvmField
    val ATTACHMENTLIST = TrackerSection("view.mail.attachmentlist")

    @JvmField
    val ATTACHMENT_LIST_SAVED_CLOUD = TrackerSection("click.mail.attachment.list.saved.cloud")

    @JvmField
    val ATTACHMENT_LIST_SAVED_LOCAL = TrackerSection("click.mail.attachment.list.saved.local")

    @JvmField
    val ATTACHMENT_OPENED = TrackerSection("click.mail.attachment.opened")

    /**
     * The list screen has its own cloud and local sections above, so the same save is counted per
     * screen.
     */
    @JvmField
    val ATTACHMENT_SAVED_CLOUD = TrackerSection("click.mail.attachment.saved.cloud")

    /**
     * Both draft sync sections are events under the shared draft.sync prefix.
     */
    @JvmField
    val DRAFT_SYNC_ABORTED_OVER_QUOTA = TrackerSection("event.mail.draft.sync.aborted.over.quota")

    @JvmField
    val DRAFT_SYNC_ATTACHMENT_TOO_BIG = TrackerSection("event.mail.draft.sync.attachment.too.big")

    @JvmField
    val ERROR_PROCESS_NAME_UNKNOWN = TrackerSection("event.mail.error.process.name.unknown")

    @JvmField
    val FIX_LAST_NOTIFIED_DATE_FROM_FUTURE = TrackerSection("event.mail.fix.last.notified.date.from.future")

    /**
     * The trailing EVENT is part of the name and so of the value, which ends in push.event
     * although its kind is click.
     */
    @JvmField
    val FOLDER_MANAGEMENT_FOLDER_DISABLE_PUSH_EVENT = TrackerSection("click.mail.folder.management.folder.disable.push.event")

    @JvmField
    val FOLDER_REFRESH = TrackerSection("event.mail.folder.refresh")

    @JvmField
    val GOOGLE_ADS_PRELOAD_FROM_MAILVIEW_NOTIFICATION = TrackerSection("event.mail.google.ads.preload.from.mailview.notification")

    @JvmField
    val HELP_AND_FEEDBACK_OPEN = TrackerSection("event.mail.help.and.feedback.open")

    /**
     * HOSTACTIVITY is one word in the name, so the value keeps hostactivity unsplit.
     */
    @JvmField
    val HOSTACTIVITY_CHECK_FOR_PPP = TrackerSection("event.mail.hostactivity.check.for.ppp")

    /**
     * The four IAP API sections share event.mail.iap.api and end in called, acknowledged, success
     * or error.
     */
    @JvmField
    val IAP_API_ACKNOWLEDGED = TrackerSection("event.mail.iap.api.acknowledged")

    @JvmField
    val IAP_API_CALLED = TrackerSection("event.mail.iap.api.called")

    @JvmField
    val IAP_API_ERROR = TrackerSection("event.mail.iap.api.error")

    @JvmField
    val IAP_API_SUCCESS = TrackerSection("event.mail.iap.api.success")

    /**
     * In the cancel survey group only the display is a view. Back, force close and submit are
     * events.
     */
    @JvmField
    val IAP_CANCEL_SURVEY_BACK = TrackerSection("event.mail.iap.cancel.survey.back")

    @JvmField
    val IAP_CANCEL_SURVEY_FORCE_CLOSE = TrackerSection("event.mail.iap.cancel.survey.force.close")

    @JvmField
    val IAP_CANCEL_SURVEY_SUBMIT = TrackerSection("event.mail.iap.cancel.survey.submit")

    @JvmField
    val IAP_CANCEL_SURVEY_VIEW = TrackerSection("view.mail.iap.cancel.survey.view")

    /**
     * The landing page follows the same split: its outcomes are events and its display is a view.
     */
    @JvmField
    val IAP_LANDINGPAGE_BACK = TrackerSection("event.mail.iap.landingpage.back")

    @JvmField
    val IAP_LANDINGPAGE_CANCEL = TrackerSection("event.mail.iap.landingpage.cancel")

    @JvmField
    val IAP_LANDINGPAGE_VIEW = TrackerSection("view.mail.iap.landingpage.view")

    @JvmField
    val IAP_USER_CANCELLED = TrackerSection("event.mail.iap.user.cancelled")

    @JvmField
    val INTERSTITIAL_CAPPING_REACHED = TrackerSection("event.mail.interstitial.capping.reached")

    @JvmField
    val LOAD_MORE_MAILS_SCROLL = TrackerSection("event.mail.load.more.mails.scroll")

    @JvmField
    val LOCKED = TrackerSection("event.mail.locked")

    @JvmField
    val LOGIN_FAILED_DIALOG = TrackerSection("event.mail.login.failed.dialog")

    /**
     * MAILLIST is the list screen's view. Each MAILLIST_ section extends that path with the
     * action, e.g. MAILLIST_REPLY_ALL gives click.mail.maillist.reply.all.
     */
    @JvmField
    val MAILLIST = TrackerSection("view.mail.maillist")

    /**
     * Click appears twice in this value, once as the kind and once from the name's last word.
     */
    @JvmField
    val MAILLIST_ATTACHMENT_CLICK = TrackerSection("click.mail.maillist.attachment.click")

    @JvmField
    val MAILLIST_DELETE = TrackerSection("click.mail.maillist.delete")

    @JvmField
    val MAILLIST_DESELECT_ALL = TrackerSection("click.mail.maillist.deselect.all")

    /**
     * FIRST is an event, although it shares the maillist path with the screen's view.
     */
    @JvmField
    val MAILLIST_FIRST = TrackerSection("event.mail.maillist.first")

    @JvmField
    val MAILLIST_FORWARD = TrackerSection("click.mail.maillist.forward")

    /**
     * Spam marking in the list is event kind, while reply, forward and delete there are click
     * kind.
     */
    @JvmField
    val MAILLIST_MARK_AS_NOT_SPAM = TrackerSection("event.mail.maillist.mark.as.not.spam")

    @JvmField
    val MAILLIST_MARK_AS_SPAM = TrackerSection("event.mail.maillist.mark.as.spam")

    @JvmField
    val MAILLIST_REPLY = TrackerSection("click.mail.maillist.reply")

    @JvmField
    val MAILLIST_REPLY_ALL = TrackerSection("click.mail.maillist.reply.all")

    @JvmField
    val MAILLIST_SELECT_ALL = TrackerSection("click.mail.maillist.select.all")

    @JvmField
    val MAILLIST_TOGGLE_READ = TrackerSection("click.mail.maillist.toggle.read")

    @JvmField
    val MAILLIST_TOGGLE_STAR = TrackerSection("click.mail.maillist.toggle.star")

    /**
     * This section differs from MAILLIST_TOGGLE_STAR only by the trailing inline segment.
     */
    @JvmField
    val MAILLIST_TOGGLE_STAR_INLINE = TrackerSection("click.mail.maillist.toggle.star.inline")

    /**
     * Sending has one success and one failure event. Mail sync below has only failure events, one
     * per step that failed.
     */
    @JvmField
    val MAILSEND_FAILURE = TrackerSection("event.mail.mailsend.failure")

    @JvmField
    val MAILSEND_SUCCESS = TrackerSection("event.mail.mailsend.success")

    @JvmField
    val MAILSYNC_DOWNLOAD_MISSING_MAILS_FAILURE = TrackerSection("event.mail.mailsync.download.missing.mails.failure")

    @JvmField
    val MAILSYNC_FAILURE = TrackerSection("event.mail.mailsync.failure")

    @JvmField
    val MAILSYNC_INTERNAL_FAILURE = TrackerSection("event.mail.mailsync.internal.failure")

    @JvmField
    val MAILSYNC_LOAD_MORE_FAILURE = TrackerSection("event.mail.mailsync.load.more.failure")

    /**
     * Several MAILVIEW sections mirror MAILLIST ones (delete, forward, reply, reply all, spam
     * marks) with mailview in place of maillist, so the screen tells the same action apart.
     */
    @JvmField
    val MAILVIEW_DELETE = TrackerSection("click.mail.mailview.delete")

    @JvmField
    val MAILVIEW_EXPAND_HEADER = TrackerSection("event.mail.mailview.expand.header")

    @JvmField
    val MAILVIEW_FAVORITE = TrackerSection("event.mail.mailview.favorite")

    @JvmField
    val MAILVIEW_FORWARD = TrackerSection("click.mail.mailview.forward")

    @JvmField
    val MAILVIEW_LOCK_APP = TrackerSection("event.mail.mailview.lock.app")

    @JvmField
    val MAILVIEW_MARK_AS_NOT_SPAM = TrackerSection("event.mail.mailview.mark.as.not.spam")

    @JvmField
    val MAILVIEW_MARK_AS_SPAM = TrackerSection("event.mail.mailview.mark.as.spam")

    @JvmField
    val MAILVIEW_MARK_AS_UNREAD = TrackerSection("event.mail.mailview.mark.as.unread")

    @JvmField
    val MAILVIEW_PRINT = TrackerSection("event.mail.mailview.print")

    @JvmField
    val MAILVIEW_REPLY = TrackerSection("click.mail.mailview.reply")

    @JvmField
    val MAILVIEW_REPLY_ALL = TrackerSection("click.mail.mailview.reply.all")

    /**
     * The FAB sections add fab as the last segment of the plain reply sections.
     */
    @JvmField
    val MAILVIEW_REPLY_ALL_FAB = TrackerSection("click.mail.mailview.reply.all.fab")

    @JvmField
    val MAILVIEW_REPLY_FAB = TrackerSection("click.mail.mailview.reply.fab")

    @JvmField
    val MAILVIEW_RFC_HEADERS_DIALOG = TrackerSection("event.mail.mailview.rfc.headers.dialog")

    @JvmField
    val MAILVIEW_SHOW_EXTERNAL_CONTENT = TrackerSection("event.mail.mailview.show.external.content")

    /**
     * Always adds a segment to the show external content event, so the two choices are counted
     * separately.
     */
    @JvmField
    val MAILVIEW_SHOW_EXTERNAL_CONTENT_ALWAYS = TrackerSection("event.mail.mailview.show.external.content.always")

    @JvmField
    val MAILVIEW_SWIPE_TO_NEXT_MAIL = TrackerSection("click.mail.mailview.swipe.to.next.mail")

    @JvmField
    val MAILVIEW_SWIPE_TO_PREVIOUS_MAIL = TrackerSection("click.mail.mailview.swipe.to.previous.mail")

    /**
     * The unsubscribe dialogs share one pattern: a view for showing and an event per button. The
     * spam dialog inserts spam after unsubscribe.
     */
    @JvmField
    val MAILVIEW_UNSUBSCRIBE_DIALOG_CANCEL = TrackerSection("event.mail.mailview.unsubscribe.dialog.cancel")

    @JvmField
    val MAILVIEW_UNSUBSCRIBE_DIALOG_UNSUBSCRIBE = TrackerSection("event.mail.mailview.unsubscribe.dialog.unsubscribe")

    @JvmField
    val MAILVIEW_UNSUBSCRIBE_DIALOG_VIEW = TrackerSection("view.mail.mailview.unsubscribe.dialog.view")

    @JvmField
    val MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_SPAM = TrackerSection("event.mail.mailview.unsubscribe.spam.dialog.spam")

    @JvmField
    val MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_UNSUBSCRIBE = TrackerSection("event.mail.mailview.unsubscribe.spam.dialog.unsubscribe")

    @JvmField
    val MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_VIEW = TrackerSection("view.mail.mailview.unsubscribe.spam.dialog.view")

    /**
     * MESSAGEVIEW is a view of its own, with the value messageview rather than mailview.
     */
    @JvmField
    val MESSAGEVIEW = TrackerSection("view.mail.messageview")

    /**
     * The move sections are all clicks and differ by where the move began: the target folder, the
     * list's actions or the mail view.
     */
    @JvmField
    val MOVE_CLICK_TARGET_FOLDER = TrackerSection("click.mail.move.click.target.folder")

    @JvmField
    val MOVE_MAILS_CLICK_ACTION_LIST = TrackerSection("click.mail.move.mails.click.action.list")

    @JvmField
    val MOVE_MAIL_CLICK_ACTION_MAIL_VIEW = TrackerSection("click.mail.move.mail.click.action.mail.view")

    /**
     * Smart inbox collapse and expand in the drawer are events. The drawer's up selling entry has
     * a click and a view.
     */
    @JvmField
    val NAVIGATION_DRAWER_SMART_INBOX_COLLAPSE = TrackerSection("event.mail.navigation.drawer.smart.inbox.collapse")

    @JvmField
    val NAVIGATION_DRAWER_SMART_INBOX_EXPAND = TrackerSection("event.mail.navigation.drawer.smart.inbox.expand")

    @JvmField
    val NAVIGATION_DRAWER_UP_SELLING_CLICK = TrackerSection("click.mail.navigation.drawer.up.selling.click")

    @JvmField
    val NAVIGATION_DRAWER_UP_SELLING_VIEW = TrackerSection("view.mail.navigation.drawer.up.selling.view")

    /**
     * All newsletter opt-in sections, SHOW included, are click kind. Bottom sheet and legal page
     * differ in the segments after opt.in.
     */
    @JvmField
    val NEWSLETTER_OPT_IN_BOTTOM_SHEET_DISMISS = TrackerSection("click.mail.newsletter.opt.in.bottom.sheet.dismiss")

    @JvmField
    val NEWSLETTER_OPT_IN_BOTTOM_SHEET_MORE_INFO = TrackerSection("click.mail.newsletter.opt.in.bottom.sheet.more.info")

    @JvmField
    val NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_IN = TrackerSection("click.mail.newsletter.opt.in.bottom.sheet.opt.in")

    @JvmField
    val NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_OUT = TrackerSection("click.mail.newsletter.opt.in.bottom.sheet.opt.out")

    @JvmField
    val NEWSLETTER_OPT_IN_BOTTOM_SHEET_SHOW = TrackerSection("click.mail.newsletter.opt.in.bottom.sheet.show")

    @JvmField
    val NEWSLETTER_OPT_IN_LEGAL_PAGE_DISMISS = TrackerSection("click.mail.newsletter.opt.in.legal.page.dismiss")

    @JvmField
    val NEWSLETTER_OPT_IN_LEGAL_PAGE_OPT_IN = TrackerSection("click.mail.newsletter.opt.in.legal.page.opt.in")

    @JvmField
    val NEWSLETTER_OPT_IN_LEGAL_PAGE_OPT_OUT = TrackerSection("click.mail.newsletter.opt.in.legal.page.opt.out")

    /**
     * NEWS_BADGE_SHOWN sorts after the NEWSLETTER sections because the underscore comes after
     * every letter.
     */
    @JvmField
    val NEWS_BADGE_SHOWN = TrackerSection("view.mail.news.badge.shown")

    @JvmField
    val NEWS_PUSH_ON = TrackerSection("event.mail.news.push.on")

    /**
     * NEWS_PUSH_ON_AUTO extends NEWS_PUSH_ON by auto, keeping the two as separate counts.
     */
    @JvmField
    val NEWS_PUSH_ON_AUTO = TrackerSection("event.mail.news.push.on.auto")

    @JvmField
    val NEWS_PUSH_RECEIVED = TrackerSection("event.mail.news.push.received")

    /**
     * The two notification actions are clicks, while a dismissal is an event.
     */
    @JvmField
    val NOTIFICATION_CLICKED_DELETE = TrackerSection("click.mail.notification.clicked.delete")

    @JvmField
    val NOTIFICATION_CLICKED_MARK_AS_READ = TrackerSection("click.mail.notification.clicked.mark.as.read")

    @JvmField
    val NOTIFICATION_DISMISSED = TrackerSection("event.mail.notification.dismissed")

    @JvmField
    val PACKAGE_TRACKING_SETTING_SHOWN = TrackerSection("view.mail.package.tracking.setting.shown")

    /**
     * PCL comes in big and listitem sizes. Each has a close event, a displayed view and one click,
     * config for big and action for listitem.
     */
    @JvmField
    val PCL_BIG_CLOSE = TrackerSection("event.mail.pcl.big.close")

    @JvmField
    val PCL_BIG_CONFIG_CLICK = TrackerSection("click.mail.pcl.big.config.click")

    @JvmField
    val PCL_BIG_DISPLAYED = TrackerSection("view.mail.pcl.big.displayed")

    @JvmField
    val PCL_LISTITEM_ACTION_CLICK = TrackerSection("click.mail.pcl.listitem.action.click")

    @JvmField
    val PCL_LISTITEM_CLOSE = TrackerSection("event.mail.pcl.listitem.close")

    @JvmField
    val PCL_LISTITEM_DISPLAYED = TrackerSection("view.mail.pcl.listitem.displayed")

    /**
     * Permission sections pair denied and granted per permission and name the screen that asked:
     * settings for calendar and contacts, mailview for the filesystem.
     */
    @JvmField
    val PERMISSION_CALENDAR_SETTINGS_DENIED = TrackerSection("event.mail.permission.calendar.settings.denied")

    @JvmField
    val PERMISSION_CALENDAR_SETTINGS_GRANTED = TrackerSection("event.mail.permission.calendar.settings.granted")

    @JvmField
    val PERMISSION_CONTACT_SETTINGS_DENIED = TrackerSection("event.mail.permission.contact.settings.denied")

    @JvmField
    val PERMISSION_CONTACT_SETTINGS_GRANTED = TrackerSection("event.mail.permission.contact.settings.granted")

    @JvmField
    val PERMISSION_FILESYSTEM_MAILVIEW_DENIED = TrackerSection("event.mail.permission.filesystem.mailview.denied")

    @JvmField
    val PERMISSION_FILESYSTEM_MAILVIEW_GRANTED = TrackerSection("event.mail.permission.filesystem.mailview.granted")

    @JvmField
    val PGP_ACTIVATION_ENTER_CODE = TrackerSection("event.mail.pgp.activation.enter.code")

    @JvmField
    val PGP_ACTIVATION_FINISHED = TrackerSection("event.mail.pgp.activation.finished")

    @JvmField
    val PGP_ACTIVATION_POPUP_CANCEL = TrackerSection("event.mail.pgp.activation.popup.cancel")

    @JvmField
    val PGP_ACTIVATION_POPUP_OK = TrackerSection("event.mail.pgp.activation.popup.ok")

    @JvmField
    val PGP_ACTIVATION_SCAN_QR_CODE = TrackerSection("event.mail.pgp.activation.scan.qr.code")

    /**
     * SCAN_QR_CODE_CANCEL extends SCAN_QR_CODE by cancel, so the two stay separate counts.
     */
    @JvmField
    val PGP_ACTIVATION_SCAN_QR_CODE_CANCEL = TrackerSection("event.mail.pgp.activation.scan.qr.code.cancel")

    /**
     * Opening the key management is a click, while the other PGP sections are events.
     */
    @JvmField
    val PGP_KEY_MANAGEMENT_OPENED = TrackerSection("click.mail.pgp.key.management.opened")

    @JvmField
    val PGP_MAIL_DECRYPTED = TrackerSection("event.mail.pgp.mail.decrypted")

    /**
     * Three deep link outcomes share event.mail.post.avise.deeplink. The settings entry has a view
     * for shown and a click.
     */
    @JvmField
    val POST_AVISE_DEEPLINK_ACCOUNT_NOT_LOGGED_IN = TrackerSection("event.mail.post.avise.deeplink.account.not.logged.in")

    @JvmField
    val POST_AVISE_DEEPLINK_NO_USER_LOGGED_IN = TrackerSection("event.mail.post.avise.deeplink.no.user.logged.in")

    @JvmField
    val POST_AVISE_DEEPLINK_POST_ACTIVATION = TrackerSection("event.mail.post.avise.deeplink.post.activation")

    @JvmField
    val POST_AVISE_SETTINGS_ENTRY_CLICK = TrackerSection("click.mail.post.avise.settings.entry.click")

    @JvmField
    val POST_AVISE_SETTINGS_ENTRY_SHOWN = TrackerSection("view.mail.post.avise.settings.entry.shown")

    @JvmField
    val PPP_CLIENT_READY = TrackerSection("event.mail.ppp.client.ready")

    /**
     * The traco request has a start and a done section, which bracket the request between them.
     */
    @JvmField
    val PPP_LAYER_REQUEST_TRACO_DONE = TrackerSection("event.mail.ppp.layer.request.traco.done")

    @JvmField
    val PPP_LAYER_REQUEST_TRACO_START = TrackerSection("event.mail.ppp.layer.request.traco.start")

    @JvmField
    val PPP_LAYER_SHOWN = TrackerSection("view.mail.ppp.layer.shown")

    /**
     * This sorts after PPP_LAYER_SHOWN because N comes before the underscore. All PPP sections are
     * events except the layer's shown view.
     */
    @JvmField
    val PPP_LAYER_SHOW_BLOCKING_PROGRESS = TrackerSection("event.mail.ppp.layer.show.blocking.progress")

    @JvmField
    val PPP_LAYER_TIME_OUT_REACHED = TrackerSection("event.mail.ppp.layer.time.out.reached")

    @JvmField
    val PUSH_NOTIFICATION_DISABLED = TrackerSection("event.mail.push.notification.disabled")

    @JvmField
    val PUSH_NOTIFICATION_ENABLED = TrackerSection("event.mail.push.notification.enabled")

    /**
     * Switching push on or off is an event, while opening the system settings is a click.
     */
    @JvmField
    val PUSH_NOTIFICATION_OS_SETTINGS_OPENED = TrackerSection("click.mail.push.notification.os.settings.opened")

    /**
     * The rating dialog's four actions are clicks, and its display is a view.
     */
    @JvmField
    val RATING_DIALOG_ACTION_CANCEL = TrackerSection("click.mail.rating.dialog.action.cancel")

    @JvmField
    val RATING_DIALOG_ACTION_DISMISS = TrackerSection("click.mail.rating.dialog.action.dismiss")

    @JvmField
    val RATING_DIALOG_ACTION_FEEDBACK = TrackerSection("click.mail.rating.dialog.action.feedback")

    @JvmField
    val RATING_DIALOG_ACTION_NOW = TrackerSection("click.mail.rating.dialog.action.now")

    @JvmField
    val RATING_DIALOG_SHOWN = TrackerSection("view.mail.rating.dialog.shown")

    /**
     * Event appears twice in this value, as the kind and as the name's last word.
     */
    @JvmField
    val SEARCH_RESULTS_EVENT = TrackerSection("event.mail.search.results.event")

    @JvmField
    val SEARCH_SCREEN_ACCESSED = TrackerSection("view.mail.search.screen.accessed")

    /**
     * SETTINGS is the settings screen's view. The SETTINGS_ sections extend its path, e.g.
     * settings.about.ccpa.click.
     */
    @JvmField
    val SETTINGS = TrackerSection("view.mail.settings")

    @JvmField
    val SETTINGS_ABOUT = TrackerSection("view.mail.settings.about")

    @JvmField
    val SETTINGS_ABOUT_CCPA_CLICK = TrackerSection("click.mail.settings.about.ccpa.click")

    @JvmField
    val SETTINGS_ATTACHMENT_PREVIEW_DISABLE = TrackerSection("click.mail.settings.attachment.preview.disable")

    @JvmField
    val SETTINGS_ATTACHMENT_PREVIEW_ENABLE = TrackerSection("click.mail.settings.attachment.preview.enable")

    @JvmField
    val SETTINGS_IAP_ENTRY_POINT_VIEW = TrackerSection("view.mail.settings.iap.entry.point.view")

    /**
     * Managing the subscription is an event, while the entry point's display is a view.
     */
    @JvmField
    val SETTINGS_IAP_PLAY_STORE_MANAGE_SUBSCRIPTION = TrackerSection("event.mail.settings.iap.play.store.manage.subscription")

    @JvmField
    val SETTINGS_OVERVIEW = TrackerSection("view.mail.settings.overview")

    /**
     * Smart ad and smart inbox sections are views, except the onboarding drawer entry, which is a
     * click.
     */
    @JvmField
    val SMART_AD_PERMISSION_SHOWN = TrackerSection("view.mail.smart.ad.permission.shown")

    @JvmField
    val SMART_INBOX_CATEGORY_SHOWN = TrackerSection("view.mail.smart.inbox.category.shown")

    @JvmField
    val SMART_INBOX_ONBOARDING_DRAWER_ENTRY_CLICK = TrackerSection("click.mail.smart.inbox.onboarding.drawer.entry.click")

    @JvmField
    val SMART_INBOX_SETTINGS_SHOWN = TrackerSection("view.mail.smart.inbox.settings.shown")

    /**
     * Smart service clicks are split by what was tapped, category or link, and the service itself
     * has a shown view.
     */
    @JvmField
    val SMART_SERVICE_CATEGORY_CLICK = TrackerSection("click.mail.smart.service.category.click")

    @JvmField
    val SMART_SERVICE_LINK_CLICK = TrackerSection("click.mail.smart.service.link.click")

    @JvmField
    val SMART_SERVICE_SHOWN = TrackerSection("view.mail.smart.service.shown")

    /**
     * The TNT pair differs only in expand versus reduce, and both carry event twice, as kind and
     * from the name.
     */
    @JvmField
    val TNT_EVENT_SMART_SERVICE_EXPAND_INFO = TrackerSection("event.mail.tnt.event.smart.service.expand.info")

    @JvmField
    val TNT_EVENT_SMART_SERVICE_REDUCE_INFO = TrackerSection("event.mail.tnt.event.smart.service.reduce.info")

    /**
     * The trusted sections differ in kind: the mail detail is an event, the mail list a view.
     */
    @JvmField
    val TRUSTED_MAILDETAIL = TrackerSection("event.mail.trusted.maildetail")

    @JvmField
    val TRUSTED_MAILLIST = TrackerSection("view.mail.trusted.maillist")
}
