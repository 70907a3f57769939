/*
 * Provides a fixed set of section constants that callers hand to Tracker.callTracker. The host
 * reads the strings back through the HostTrackerSection getters. Each constant pairs a brain pixel
 * string with a trop pixel string, which only page impressions have. The constants are listed
 * alphabetically by name rather than grouped by screen. equals is not overridden, so sections
 * compare by identity, and two sections built from the same strings are not equal.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * The tracking sections of the cloud module: page impressions (PI_*) and actions. Each names its
 * brain pixel section and, for page impressions, its trop pixel section.
 */
public final class TrackerSection implements HostTrackerSection {

    /**
     * Click sections use the one-argument constructor, so their trop pixel section is null. The
     * brain pixel string is "click.cloud." followed by the constant's name in lower case, with
     * dots for underscores. For example, ACTION_ACCOUNT_SWITCH gives
     * click.cloud.action.account.switch. This rule holds for every click section in the class.
     */
    public static final TrackerSection ACTION_ACCOUNT_SWITCH = new TrackerSection("click.cloud.action.account.switch");
    public static final TrackerSection ACTION_FILE_OPEN = new TrackerSection("click.cloud.action.file.open");
    public static final TrackerSection ACTION_FOLDER_OPEN = new TrackerSection("click.cloud.action.folder.open");
    /**
     * The FROM_RESOURCES and FROM_TIMELINE pair gives the same gallery action two distinct
     * strings, so the two entry points are reported under different sections.
     */
    public static final TrackerSection ACTION_GALLERY_VIEW_OPEN_FROM_RESOURCES = new TrackerSection("click.cloud.action.gallery.view.open.from.resources");
    public static final TrackerSection ACTION_GALLERY_VIEW_OPEN_FROM_TIMELINE = new TrackerSection("click.cloud.action.gallery.view.open.from.timeline");
    public static final TrackerSection ACTION_MANUAL_REFRESH = new TrackerSection("click.cloud.action.manual.refresh");
    public static final TrackerSection ACTION_META_DATA_OPEN = new TrackerSection("click.cloud.action.meta.data.open");
    /**
     * Its page impression counterpart, by name, is PI_NON_BROWSABLE_EXTERNAL_SHARE.
     */
    public static final TrackerSection ACTION_NON_BROWSABLE_EXTERNAL_SHARE_FOR_QR_UPLOAD = new TrackerSection("click.cloud.action.non.browsable.external.share.for.qr.upload");
    public static final TrackerSection ACTION_NOTIFICATION_SHARE_UPDATE_SHOW = new TrackerSection("click.cloud.action.notification.share.update.show");
    /**
     * ACTION_NOTIFICATION_UPSELLING and ACTION_QUEUE_UPSELLING have strings distinct from
     * UPSELLING_NOTIFICATION and UPSELLING_QUEUE near the end, which lack the action segment. They
     * are therefore separate sections.
     */
    public static final TrackerSection ACTION_NOTIFICATION_UPSELLING = new TrackerSection("click.cloud.action.notification.upselling");
    public static final TrackerSection ACTION_QUEUE_UPSELLING = new TrackerSection("click.cloud.action.queue.upselling");
    public static final TrackerSection ACTION_STATIC_UPSELLING = new TrackerSection("click.cloud.action.static.upselling");
    /**
     * Auto upload advertising has three sections, view, action and dismiss, each with its own
     * string.
     */
    public static final TrackerSection AUTO_UPLOAD_ADVERTISING_ACTION = new TrackerSection("click.cloud.auto.upload.advertising.action");
    public static final TrackerSection AUTO_UPLOAD_ADVERTISING_DISMISS = new TrackerSection("click.cloud.auto.upload.advertising.dismiss");
    public static final TrackerSection AUTO_UPLOAD_ADVERTISING_VIEW = new TrackerSection("click.cloud.auto.upload.advertising.view");
    /**
     * Enabling and disabling auto upload are two separate sections rather than one section with
     * two values.
     */
    public static final TrackerSection AUTO_UPLOAD_DISABLED = new TrackerSection("click.cloud.auto.upload.disabled");
    public static final TrackerSection AUTO_UPLOAD_ENABLED = new TrackerSection("click.cloud.auto.upload.enabled");
    public static final TrackerSection CHROMECAST_ENABLED = new TrackerSection("click.cloud.chromecast.enabled");
    public static final TrackerSection CREATE_NEW_FOLDER = new TrackerSection("click.cloud.create.new.folder");
    public static final TrackerSection CREATE_SHARE_CLICKED = new TrackerSection("click.cloud.create.share.clicked");
    /**
     * Each drawer entry has its own section, named after the entry.
     */
    public static final TrackerSection DRAWER_DOWNLOADS_CLICK = new TrackerSection("click.cloud.drawer.downloads.click");
    public static final TrackerSection DRAWER_ROOT_CLICK = new TrackerSection("click.cloud.drawer.root.click");
    public static final TrackerSection DRAWER_SPACE_LEFT_CLICK = new TrackerSection("click.cloud.drawer.space.left.click");
    public static final TrackerSection DRAWER_TRASH_CLICK = new TrackerSection("click.cloud.drawer.trash.click");
    public static final TrackerSection GALLERY_TOGGLE = new TrackerSection("click.cloud.gallery.toggle");
    /**
     * The help and feedback clicks share their help.and.feedback segment with the page impression
     * PI_HELP_AND_FEEDBACK.
     */
    public static final TrackerSection HELP_AND_FEEDBACK_FAQ_OPEN = new TrackerSection("click.cloud.help.and.feedback.faq.open");
    public static final TrackerSection HELP_AND_FEEDBACK_FEEDBACK_MAIL_OPEN = new TrackerSection("click.cloud.help.and.feedback.feedback.mail.open");
    public static final TrackerSection HELP_AND_FEEDBACK_MORE_FAQ_OPEN = new TrackerSection("click.cloud.help.and.feedback.more.faq.open");
    public static final TrackerSection HELP_AND_FEEDBACK_USERVOICE_OPEN = new TrackerSection("click.cloud.help.and.feedback.uservoice.open");
    /**
     * The initial upload choices for photos, videos and time are three separate sections.
     */
    public static final TrackerSection INITIAL_UPLOAD_PHOTOS = new TrackerSection("click.cloud.initial.upload.photos");
    public static final TrackerSection INITIAL_UPLOAD_TIME = new TrackerSection("click.cloud.initial.upload.time");
    public static final TrackerSection INITIAL_UPLOAD_VIDEOS = new TrackerSection("click.cloud.initial.upload.videos");
    /**
     * ITEM_SHARE_FILE and ITEM_SHARE_LINK have page impressions of matching names further down:
     * PI_SHARE_FILE and PI_SHARE_LINK.
     */
    public static final TrackerSection ITEM_COPY = new TrackerSection("click.cloud.item.copy");
    public static final TrackerSection ITEM_DELETE = new TrackerSection("click.cloud.item.delete");
    public static final TrackerSection ITEM_DOWNLOAD = new TrackerSection("click.cloud.item.download");
    public static final TrackerSection ITEM_EXPORT_PREVIEW = new TrackerSection("click.cloud.item.export.preview");
    public static final TrackerSection ITEM_MOVE = new TrackerSection("click.cloud.item.move");
    public static final TrackerSection ITEM_RENAME = new TrackerSection("click.cloud.item.rename");
    public static final TrackerSection ITEM_SELECT_ALL = new TrackerSection("click.cloud.item.select.all");
    public static final TrackerSection ITEM_SHARE_FILE = new TrackerSection("click.cloud.item.share.file");
    public static final TrackerSection ITEM_SHARE_LINK = new TrackerSection("click.cloud.item.share.link");
    public static final TrackerSection ONBOARDING_SHOWN = new TrackerSection("click.cloud.onboarding.shown");
    /**
     * The PCL sections come in big and small variants. Only the big one has a page impression,
     * PI_PCL_BIG. The small one records being displayed as a click section, PCL_SMALL_DISPLAYED.
     */
    public static final TrackerSection PCL_BIG_CLOSE = new TrackerSection("click.cloud.pcl.big.close");
    public static final TrackerSection PCL_BIG_CONFIG_CLICK = new TrackerSection("click.cloud.pcl.big.config.click");
    public static final TrackerSection PCL_SMALL_CLOSE = new TrackerSection("click.cloud.pcl.small.close");
    public static final TrackerSection PCL_SMALL_CONFIG_CLICK = new TrackerSection("click.cloud.pcl.small.config.click");
    public static final TrackerSection PCL_SMALL_DISPLAYED = new TrackerSection("click.cloud.pcl.small.displayed");
    /**
     * Page impressions use the two-argument constructor. The brain pixel string is "pi.cloud."
     * plus the lower-cased words after PI_, joined by dots. The trop pixel string is
     * "android/cloud/pi/" plus the same words run together. For example, PI_ACCOUNT_INFORMATION
     * gives pi.cloud.account.information and android/cloud/pi/accountinformation.
     */
    public static final TrackerSection PI_ABOUT = new TrackerSection("pi.cloud.about", "android/cloud/pi/about");
    public static final TrackerSection PI_ACCOUNT_INFORMATION = new TrackerSection("pi.cloud.account.information", "android/cloud/pi/accountinformation");
    public static final TrackerSection PI_AUTO_UPLOAD_FOLDER_SELECTION = new TrackerSection("pi.cloud.auto.upload.folder.selection", "android/cloud/pi/autouploadfolderselection");
    public static final TrackerSection PI_AUTO_UPLOAD_SETTINGS = new TrackerSection("pi.cloud.auto.upload.settings", "android/cloud/pi/autouploadsettings");
    public static final TrackerSection PI_FILE_LIST = new TrackerSection("pi.cloud.file.list", "android/cloud/pi/filelist");
    public static final TrackerSection PI_HELP_AND_FEEDBACK = new TrackerSection("pi.cloud.help.and.feedback", "android/cloud/pi/helpandfeedback");
    public static final TrackerSection PI_MEDIA_DETAIL = new TrackerSection("pi.cloud.media.detail", "android/cloud/pi/mediadetail");
    /**
     * Like the gallery actions, the media preview is split by entry point into a resources section
     * and a timeline section.
     */
    public static final TrackerSection PI_MEDIA_PREVIEW_FROM_RESOURCES = new TrackerSection("pi.cloud.media.preview.from.resources", "android/cloud/pi/mediapreviewfromresources");
    public static final TrackerSection PI_MEDIA_PREVIEW_FROM_TIMELINE = new TrackerSection("pi.cloud.media.preview.from.timeline", "android/cloud/pi/mediapreviewfromtimeline");
    public static final TrackerSection PI_NON_BROWSABLE_EXTERNAL_SHARE = new TrackerSection("pi.cloud.non.browsable.external.share", "android/cloud/pi/nonbrowsableexternalshare");
    public static final TrackerSection PI_PCL_BIG = new TrackerSection("pi.cloud.pcl.big", "android/cloud/pi/pclbig");
    public static final TrackerSection PI_PHOTO_TIMELINE = new TrackerSection("pi.cloud.photo.timeline", "android/cloud/pi/phototimeline");
    public static final TrackerSection PI_SEARCH = new TrackerSection("pi.cloud.search", "android/cloud/pi/search");
    public static final TrackerSection PI_SETTINGS = new TrackerSection("pi.cloud.settings", "android/cloud/pi/settings");
    public static final TrackerSection PI_SETTINGS_GENERAL = new TrackerSection("pi.cloud.settings.general", "android/cloud/pi/settingsgeneral");
    /**
     * The share page impressions cover the file and link share screens and both share lists. Their
     * words run together in the trop pixel string, for example sharesharedbyme.
     */
    public static final TrackerSection PI_SHARE_FILE = new TrackerSection("pi.cloud.share.file", "android/cloud/pi/sharefile");
    public static final TrackerSection PI_SHARE_LINK = new TrackerSection("pi.cloud.share.link", "android/cloud/pi/sharelink");
    public static final TrackerSection PI_SHARE_SHARED_BY_ME = new TrackerSection("pi.cloud.share.shared.by.me", "android/cloud/pi/sharesharedbyme");
    public static final TrackerSection PI_SHARE_SHARED_WITH_ME = new TrackerSection("pi.cloud.share.shared.with.me", "android/cloud/pi/sharesharedwithme");
    public static final TrackerSection PI_SPOTLIGHT_DIALOG = new TrackerSection("pi.cloud.spotlight.dialog", "android/cloud/pi/spotlightdialog");
    public static final TrackerSection PI_TARGET_LIST = new TrackerSection("pi.cloud.target.list", "android/cloud/pi/targetlist");
    /**
     * For a long name the two strings differ only in separators: timeline.search.results.view
     * becomes timelinesearchresultsview.
     */
    public static final TrackerSection PI_TIMELINE_SEARCH_RESULTS_VIEW = new TrackerSection("pi.cloud.timeline.search.results.view", "android/cloud/pi/timelinesearchresultsview");
    public static final TrackerSection PI_TRANSFER_DOWNLOAD = new TrackerSection("pi.cloud.transfer.download", "android/cloud/pi/transferdownload");
    public static final TrackerSection PI_TRANSFER_UPLOAD = new TrackerSection("pi.cloud.transfer.upload", "android/cloud/pi/transferupload");
    public static final TrackerSection PI_TRASH = new TrackerSection("pi.cloud.trash", "android/cloud/pi/trash");
    /**
     * Click sections resume here with the same naming rule and a null trop pixel section. The
     * alphabetical order simply places them after the PI_ constants.
     */
    public static final TrackerSection SETTINGS_OPEN = new TrackerSection("click.cloud.settings.open");
    public static final TrackerSection SHARE_EDIT_SHARE_CLICKED = new TrackerSection("click.cloud.share.edit.share.clicked");
    public static final TrackerSection SHARE_LINK_CLICKED = new TrackerSection("click.cloud.share.link.clicked");
    public static final TrackerSection SHARE_PIN_CHANGED = new TrackerSection("click.cloud.share.pin.changed");
    public static final TrackerSection SHARE_SAVE = new TrackerSection("click.cloud.share.save");
    /**
     * There is one section per sort key, so the section itself tells which key was chosen.
     */
    public static final TrackerSection SORTING_BY_CREATION_DATE = new TrackerSection("click.cloud.sorting.by.creation.date");
    public static final TrackerSection SORTING_BY_MODIFICATION_DATE = new TrackerSection("click.cloud.sorting.by.modification.date");
    public static final TrackerSection SORTING_BY_NAME = new TrackerSection("click.cloud.sorting.by.name");
    public static final TrackerSection SORTING_BY_SIZE = new TrackerSection("click.cloud.sorting.by.size");
    public static final TrackerSection SORTING_BY_TYPE = new TrackerSection("click.cloud.sorting.by.type");
    /**
     * These clicks share their spotlight.dialog segment with the page impression
     * PI_SPOTLIGHT_DIALOG.
     */
    public static final TrackerSection SPOTLIGHT_DIALOG_C2A = new TrackerSection("click.cloud.spotlight.dialog.c2a");
    public static final TrackerSection SPOTLIGHT_DIALOG_RESPONSE = new TrackerSection("click.cloud.spotlight.dialog.response");
    /**
     * Timeline interactions each get their own section, including both scroll kinds and every
     * filter field.
     */
    public static final TrackerSection TIMELINE_FAST_SCROLL_USED = new TrackerSection("click.cloud.timeline.fast.scroll.used");
    public static final TrackerSection TIMELINE_FILTER_END_CLICKED = new TrackerSection("click.cloud.timeline.filter.end.clicked");
    public static final TrackerSection TIMELINE_FILTER_FROM_CLICKED = new TrackerSection("click.cloud.timeline.filter.from.clicked");
    public static final TrackerSection TIMELINE_FILTER_PHOTO_CLICKED = new TrackerSection("click.cloud.timeline.filter.photo.clicked");
    public static final TrackerSection TIMELINE_FILTER_START_CLICKED = new TrackerSection("click.cloud.timeline.filter.start.clicked");
    public static final TrackerSection TIMELINE_FILTER_TO_CLICKED = new TrackerSection("click.cloud.timeline.filter.to.clicked");
    public static final TrackerSection TIMELINE_FILTER_VIDEO_CLICKED = new TrackerSection("click.cloud.timeline.filter.video.clicked");
    public static final TrackerSection TIMELINE_SCROLL_USED = new TrackerSection("click.cloud.timeline.scroll.used");
    public static final TrackerSection TIMELINE_SEARCH_HINT_SHOWN = new TrackerSection("click.cloud.timeline.search.hint.shown");
    public static final TrackerSection TIMELINE_SEARCH_HITS_CLICKED = new TrackerSection("click.cloud.timeline.search.hits.clicked");
    public static final TrackerSection TIMELINE_SEARCH_OPENED = new TrackerSection("click.cloud.timeline.search.opened");
    /**
     * Automatic uploads are split by media type, and manual uploads by document or folder.
     */
    public static final TrackerSection UPLOAD_IMAGE_AUTO = new TrackerSection("click.cloud.upload.image.auto");
    public static final TrackerSection UPLOAD_NEW_MANUAL_DOCUMENT = new TrackerSection("click.cloud.upload.new.manual.document");
    public static final TrackerSection UPLOAD_NEW_MANUAL_FOLDER = new TrackerSection("click.cloud.upload.new.manual.folder");
    public static final TrackerSection UPLOAD_SUCCESSFUL = new TrackerSection("click.cloud.upload.successful");
    public static final TrackerSection UPLOAD_VIDEO_AUTO = new TrackerSection("click.cloud.upload.video.auto");
    public static final TrackerSection UPSELLING_NOTIFICATION = new TrackerSection("click.cloud.upselling.notification");
    public static final TrackerSection UPSELLING_QUEUE = new TrackerSection("click.cloud.upselling.queue");

    /**
     * Every constant passes a string here, so this is never null for the sections defined in this
     * class.
     */
    private final String brainPixelSection;
    /**
     * This is null for every click section. Only the two-argument constructor sets it.
     */
    private final String tropPixelSection;

    /**
     * The constructors are package-private, so code outside the tracking package cannot create new
     * sections. This one leaves the trop pixel section null.
     */
    TrackerSection(String brainPixelSection) {
        this(brainPixelSection, null);
    }

    TrackerSection(String brainPixelSection, String tropPixelSection) {
        this.brainPixelSection = brainPixelSection;
        this.tropPixelSection = tropPixelSection;
    }

    /**
     * Returns the string given at construction. The host reads it through HostTrackerSection.
     */
    @Override
    public String getBrainPixelSection() {
        return brainPixelSection;
    }

    /**
     * Returns null for every click section and a string for every PI_ section.
     */
    @Override
    public String getTropPixelSection() {
        return tropPixelSection;
    }

    /**
     * Fixed to false for every section of this module.
     */
    @Override
    public boolean isVIP() {
        return false;
    }

    /**
     * Returns the brain pixel string, so string concatenation with ITEM_COPY yields
     * click.cloud.item.copy.
     */
    @Override
    public String toString() {
        return brainPixelSection;
    }
}
