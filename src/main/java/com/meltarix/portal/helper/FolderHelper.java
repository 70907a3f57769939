/*
 * Maps mail folders between their names, numeric FolderTypes values, server type strings, display
 * labels, icons and ad placements, and builds the sorting paths that order the folder list. A
 * sorting path is a string with one char per nesting level, and each char holds that level's
 * position. getDefaultPositionByFolderType supplies the top-level values, while
 * incrementSortingPath, adjustSortingPathToCurrentDepth and setSortingForSpecifiedLevel edit
 * single chars of a path. Lookups by id go through the folder provider client from
 * ComponentProvider, so the application component must exist before those methods run. Every
 * member is static, and the lookup tables are only read after class initialization.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.RestFolderResponse;

import de.web.mobile.android.mail.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class FolderHelper {


    //"Special" folders.
    public static final String CONVERSATIONS_FOLDER_NAME = "Conversations";
    public static final String GENERAL_FOLDER_NAME = "General";
    public static final String SOCIAL_MEDIA_FOLDER_NAME = "SocialNetworks";
    public static final String NEWSLETTER_FOLDER_NAME = "Newsletter";
    public static final String ORDERS_FOLDER_NAME = "Orders";
    public static final String FAVORITES_FOLDER_NAME = "Favorites";
    public static final String PATH_SEPARATOR = "/";

    public static final int DEFAULT_VISIBLE_LIMIT = 25;
    private static final int SUBFOLDER_MARGIN = 24;//dp
    private static final int SUBFOLDER_LEVEL_DISPLAY_LIMIT = 3;

    /**
     * Folder types whose entries show an unread badge, read by shouldShowUnreadCount. Trash, sent,
     * drafts, outbox, archive and orders are absent, so those types get no count.
     */
    private static final List<Integer> foldersWithUnreadCount = Arrays.asList(
            FolderTypes.FOLDER_TYPE_INBOX,
            FolderTypes.FOLDER_TYPE_FAVORITES,
            FolderTypes.FOLDER_TYPE_NEWSLETTER,
            FolderTypes.FOLDER_TYPE_DEFAULT,
            FolderTypes.FOLDER_TYPE_SPAM,
            FolderTypes.FOLDER_TYPE_UNKNOWN,
            FolderTypes.FOLDER_TYPE_GENERAL,
            FolderTypes.FOLDER_TYPE_CONVERSATIONS,
            FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA
    );

    // folder type -> default top level position
    private static final HashMap<Integer, Integer> defaultFolderPositions = new HashMap<Integer,Integer>(){{
        // Position 9 for DEFAULT is also the base that incrementSortingPath, getSortingPath and
        // getDefaultSortingPath use for user-created folders and empty paths.
        put(FolderTypes.FOLDER_TYPE_FAVORITES, 0);
        put(FolderTypes.FOLDER_TYPE_INBOX, 1);
        put(FolderTypes.FOLDER_TYPE_UNKNOWN, 2);
        put(FolderTypes.FOLDER_TYPE_TRASH, 3);
        put(FolderTypes.FOLDER_TYPE_SPAM, 4);
        put(FolderTypes.FOLDER_TYPE_SENT, 5);
        put(FolderTypes.FOLDER_TYPE_DRAFTS, 6);
        put(FolderTypes.FOLDER_TYPE_OUTBOX, 7);
        put(FolderTypes.FOLDER_TYPE_ARCHIVE, 8);
        put(FolderTypes.FOLDER_TYPE_DEFAULT, 9);
        // The category types map to -1. Once the sorting-path code casts that value to char, it
        // becomes char 65535.
        put(FolderTypes.FOLDER_TYPE_NEWSLETTER, -1);
        put(FolderTypes.FOLDER_TYPE_ORDERS, -1);
        put(FolderTypes.FOLDER_TYPE_GENERAL, -1);
        put(FolderTypes.FOLDER_TYPE_CONVERSATIONS, -1);
        put(FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA, -1);

    }};

    /**
     * getFolderIconRes uses the folder type value itself as the index here, so the entry order
     * must follow the numeric values of the FolderTypes constants.
     */
    private static final int[] folderIconsValues = new int[]{
            R.drawable.selector_folder_icon_inbox,
            R.drawable.selector_folder_icon_drafts,
            R.drawable.selector_folder_icon_sent,
            R.drawable.selector_folder_icon_trash,
            R.drawable.selector_folder_icon_outbox,
            R.drawable.selector_folder_icon_spam,
            R.drawable.selector_folder_icon_unknown,
            R.drawable.selector_folder_icon_generic,
            R.drawable.selector_folder_icon_generic,
            R.drawable.selector_folder_icon_favorites
    };

    private FolderHelper(){
    }

    /**
     * Throws IllegalArgumentException for any type missing from defaultFolderPositions instead of
     * returning a default. For example, TRASH gives 3 and NEWSLETTER gives -1.
     */
    public static int getDefaultPositionByFolderType(final int folderType){
        if(!defaultFolderPositions.containsKey(folderType)){
            throw new IllegalArgumentException("Unexpected folder Type: " + folderType );
        }
        return defaultFolderPositions.get(folderType);
    }

    /**
     * Indexes folderIconsValues directly by the type value. A negative type, or one of 10 or more
     * with this ten-entry table, falls back to the generic icon.
     */
    public static int getFolderIconRes(int folderType) {
        if (folderType >= folderIconsValues.length || folderType < 0) {
            return R.drawable.selector_folder_icon_generic;
        }
        return folderIconsValues[folderType];
    }


    /**
     * Compares folderName case-sensitively against the account's special folder names in a fixed
     * order and returns the first match, so if two of those names are equal the earlier type wins.
     * The literal "Unbekannt" is matched as written, before archive, and anything else is DEFAULT.
     * folderName must not be null, because equals is called on it.
     */
    public static int getFolderType(final String folderName, final Account account){
        int folderType;
        if (folderName.equals(account.getInboxFolderName())) {
            folderType = FolderTypes.FOLDER_TYPE_INBOX;
        } else if(folderName.equals(account.getDraftsFolderName())) {
            folderType =  FolderTypes.FOLDER_TYPE_DRAFTS;
        } else if(folderName.equals(account.getSentFolderName())) {
            folderType =  FolderTypes.FOLDER_TYPE_SENT;
        } else if(folderName.equals(account.getTrashFolderName())) {
            folderType =  FolderTypes.FOLDER_TYPE_TRASH;
        } else if(folderName.equals(account.getOutboxFolderName())) {
            folderType =  FolderTypes.FOLDER_TYPE_OUTBOX;
        } else if(folderName.equals(account.getSpamFolderName())) {
            folderType =  FolderTypes.FOLDER_TYPE_SPAM;
        } else if(folderName.equals("Unbekannt")){
            folderType =  FolderTypes.FOLDER_TYPE_UNKNOWN;
        }else if(folderName.equals(account.getArchiveFolderName())){
            folderType = FolderTypes.FOLDER_TYPE_ARCHIVE;
        } else {
            folderType = FolderTypes.FOLDER_TYPE_DEFAULT;
        }

        return folderType;
    }

    public static int getFolderServiceType(long folderId) {
        // The unified inbox id is answered without a database lookup. Any other id is loaded and
        // handed to the MailFolder overload, so an id with no stored folder yields DEFAULT.
        return folderId == FolderTypes.UNIFIED_INBOX_FOLDER_ID ? FolderTypes.FOLDER_TYPE_UNIFIED_INBOX: getFolderServiceType(ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(folderId));
    }

    public static int getFolderServiceType(MailFolder mailFolder) {
        int folderType;
        // A null folder counts as DEFAULT rather than throwing.
        if (mailFolder != null) {
            folderType = mailFolder.getType();
        } else {
            folderType = FolderTypes.FOLDER_TYPE_DEFAULT;
        }

        return folderType;
    }

    public static String getFolderName(long folderId) {
        String folderName;
        // A missing folder is logged and returned as the empty string, never as null.
        MailFolder folder = ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(folderId);
        if (folder != null) {
            folderName = folder.getName();
        } else {
            Timber.e("folder not found!");
            folderName = "";
        }

        return folderName;
    }

    /**
     * Replaces each non-empty segment that is followed by a slash with "../", leaving only the
     * last segment readable. The lazy .+? stops at the first slash, so each segment is replaced
     * separately. Example: "Work/Projects/2" becomes "../../2".
     */
    public static String formatFolderNameForActionBar(String displayName) {
        return displayName.replaceAll(".+?/", "../");
    }

    /**
     * Special names map to localized labels. The inbox check ignores case, while the other account
     * names and the favorites constant must match exactly. When two account names coincide, the
     * first matching branch wins.
     */
    public static String getDisplayableFolderName(String folderName, Account account, Context context) {
        String displayedName;
        if (folderName.equalsIgnoreCase(account.getInboxFolderName())) {
            displayedName = context.getString(R.string.special_mailbox_name_inbox);
        } else if (folderName.equals(account.getOutboxFolderName())) {
            displayedName = context.getString(R.string.special_mailbox_name_outbox_fmt);
        } else if (folderName.equals(account.getDraftsFolderName())) {
            displayedName = context.getString(R.string.special_mailbox_name_drafts_fmt);
        } else if (folderName.equals(account.getTrashFolderName())) {
            displayedName = context.getString(R.string.special_mailbox_name_trash_fmt);
        } else if (folderName.equals(account.getSentFolderName())) {
            displayedName = context.getString(R.string.special_mailbox_name_sent_fmt);
        } else if (folderName.equals(account.getArchiveFolderName())) {
            displayedName = context.getString(R.string.special_mailbox_name_archive_fmt);
        } else if (folderName.equals(account.getSpamFolderName())) {
            displayedName = context.getString(R.string.special_mailbox_name_spam_fmt);
        }else if (folderName.equals(FAVORITES_FOLDER_NAME)){
            displayedName = context.getString(R.string.special_mailbox_name_favorite_fmt);
        } else {
            // Example: "Work/Projects" shows as "Projects", and a name without a slash is returned
            // whole.
            String[] parts = folderName.split("/");
            // last segment of the folder path
            displayedName = parts[parts.length-1];
        }

        return displayedName;
    }

    /**
     * Starts from the server-supplied folder name and replaces it only for the known type strings,
     * so other types keep their server name. INBOX goes through getDisplayableInboxFolderName
     * because its label depends on the account. A null type string would make the switch throw
     * NullPointerException.
     */
    public static String getDisplayableFolderNameByType(RestFolderResponse folder,Account account, Context context) {
        String displayedName;

        displayedName = folder.getAttribute().getFolderName();

        switch (folder.getAttribute().getFolderType()) {
            case "DRAFTS":
                displayedName = context.getString(R.string.special_mailbox_name_drafts_fmt);
                break;
            case "OUTBOX":
                displayedName = context.getString(R.string.special_mailbox_name_outbox_fmt);
                break;
            case "TRASH":
                displayedName = context.getString(R.string.special_mailbox_name_trash_fmt);
                break;
            case "ARCHIV":
                displayedName = context.getString(R.string.special_mailbox_name_archive_fmt);
                break;
            case "SENT":
                displayedName = context.getString(R.string.special_mailbox_name_sent_fmt);
                break;
            case "INBOX":
                displayedName = getDisplayableInboxFolderName(context, account);
                break;
            case "SPAM":
                displayedName = context.getString(R.string.special_mailbox_name_spam_fmt);
                break;
            case "SPAM_UNKNOWN":
                displayedName = context.getString(R.string.special_mailbox_name_unknown_webde);
                break;
            default:

                break;
        }

        return displayedName;
    }





    private static String getDisplayableInboxFolderName(Context context, Account account) {
        String displayedName;
        // The alternate inbox label is used only when isWEBDE() is true and the spam mode is
        // THREE_WAY. Every other combination gets the normal inbox label.
        if (account.isWEBDE() && account.getSpamSettingMode() == SpamSetting.SpamMode.THREE_WAY) {
            displayedName = context.getString(R.string.special_mailbox_name_inbox_webde);
        } else {
            displayedName = context.getString(R.string.special_mailbox_name_inbox);
        }
        return displayedName;
    }

    /**
     * Starts with the user-generated placement and overrides it for each listed type. Unlisted
     * types, including ARCHIVE, UNKNOWN, ORDERS and DEFAULT, keep the user-generated placement.
     */
    public static AdPlacementLocation getAdPlacementForFolder(int folderType) {
        AdPlacementLocation placementLocation = AdPlacementLocation.MAILLIST_USER_GENERATED_FOLDER;

        if (folderType == FolderTypes.FOLDER_TYPE_INBOX) {
            placementLocation = AdPlacementLocation.MAILLIST_INBOX_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_OUTBOX) {
            placementLocation = AdPlacementLocation.MAILLIST_OUTBOX_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_DRAFTS) {
            placementLocation = AdPlacementLocation.MAILLIST_DRAFTS_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_TRASH) {
            placementLocation = AdPlacementLocation.MAILLIST_TRASH_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_SENT) {
            placementLocation = AdPlacementLocation.MAILLIST_SENT_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_SPAM) {
            placementLocation = AdPlacementLocation.MAILLIST_SPAM_FOLDER;
        }else if(folderType == FolderTypes.FOLDER_TYPE_FAVORITES){
            placementLocation = AdPlacementLocation.MAILLIST_FAVORITES_FOLDER;
        } else if(folderType == FolderTypes.FOLDER_TYPE_NEWSLETTER){
            placementLocation = AdPlacementLocation.MAILLIST_NEWSLETTER_FOLDER;
        } else if(folderType == FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA){
            placementLocation = AdPlacementLocation.MAILLIST_SOCIAL_MEDIA_FOLDER;
        } else if(folderType == FolderTypes.FOLDER_TYPE_GENERAL){
            placementLocation = AdPlacementLocation.MAILLIST_GENERAL_FOLDER;
        } else if(folderType == FolderTypes.FOLDER_TYPE_CONVERSATIONS ){
            placementLocation = AdPlacementLocation.MAILLIST_CONVERSATIONS_FOLDER;
        }

        return placementLocation;
    }

    /**
     * Indents a subfolder row by 24 dp per nesting level, with the level capped at three. Example:
     * level 5 is capped to 3, giving a left margin of 72 dp converted to pixels. The view's layout
     * params must be LinearLayout.LayoutParams, or the cast throws. Passing them back through
     * setLayoutParams makes the view apply the new margin.
     */
    public static void setSubFolderMargin(Context context, View layout, int subLevel) {
        int level = Math.min(subLevel, SUBFOLDER_LEVEL_DISPLAY_LIMIT);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(DeviceUtils.dpToPx(context, SUBFOLDER_MARGIN) * level, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Computes a path that sorts after the existing entries: it reads sorting_path from the last
     * row of the direct-subfolder cursor and increments its last char, so, as printed by
     * printSortingPath, /9/2 gives /9/3. With no rows, it goes one level below parentSortingPath
     * with char 0, or returns the single char 9 when there is no parent. The cursor is closed in
     * finally even if a step throws.
     */
    public static String getSortingPath(final long accountId, final String parentSortingPath) {
        String result = null;
        Cursor cursor = null;

        try {
            cursor = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                    .getDirectSubfolders(accountId);
            if (cursor != null) {
                if (cursor.moveToLast()) {
                    int sortingPathIndex = cursor.getColumnIndex("sorting_path");
                    String lastPath = cursor.getString(sortingPathIndex);
                    result = incrementSortingPath(lastPath);
                }
            }

            if (result == null) {
                if (!TextUtils.isEmpty(parentSortingPath)) {
                    // one level deeper than the parent, at the lowest position
                    result = parentSortingPath + '\0';
                } else {
                    //add user generated folder
                    result = Character.toString((char) getDefaultPositionByFolderType(FolderTypes.FOLDER_TYPE_DEFAULT));
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Types other than DEFAULT get a one-char path holding their fixed position and ignore
     * position, so TRASH gives /3 and a category type gives /65535. DEFAULT folders start at 9 +
     * position and are then incremented, so at level 0, position 2 gives /12. When currentLevel is
     * not 0, the position value is dropped. The path then comes from pathOfParent, trimmed or
     * padded by adjustSortingPathToCurrentDepth, before its last char is incremented.
     */
    public static String getDefaultSortingPath(final int foldertype, final int currentLevel, final int newLevel, final String pathOfParent, final int position){
        String result;

        if(foldertype != FolderTypes.FOLDER_TYPE_DEFAULT) {
             result = Character.toString((char)getDefaultPositionByFolderType(foldertype));
        }else{
            result = Character.toString((char) (getDefaultPositionByFolderType(FolderTypes.FOLDER_TYPE_DEFAULT) + position));
            if (currentLevel != 0) {
                result = adjustSortingPathToCurrentDepth(pathOfParent, newLevel, currentLevel);
            }

            result = incrementSortingPath(result);
        }

        return result;
    }

    /**
     * When currentLevel exceeds newLevel, keeps the first newLevel + 1 chars, which requires the
     * path to be at least that long or substring throws. When newLevel is greater, appends one
     * '\0' per missing level, and equal levels return the path unchanged. Example: /9/4/7 with
     * currentLevel 2 and newLevel 0 gives /9. Likewise, /9 with currentLevel 0 and newLevel 2
     * gives /9/0/0.
     */
    private static String adjustSortingPathToCurrentDepth(String sortingPath, int currentLevel, int newLevel) {
        String adjustedSortingPath = sortingPath;
        if (currentLevel > newLevel) {
            adjustedSortingPath = sortingPath.substring(0, newLevel + 1);
        } else if (newLevel > currentLevel) {
            StringBuilder sortingPathBuilder = new StringBuilder();
            sortingPathBuilder.append(sortingPath);

            for (int i = currentLevel; i < newLevel; i++) {
                sortingPathBuilder.append('\0');
            }
            adjustedSortingPath = sortingPathBuilder.toString();
        }

        return adjustedSortingPath;
    }

    /**
     * Adds one to the last char and keeps the rest, so the result compares greater than the input
     * under String order. An empty path yields the single char 9. Example: /9/4 becomes /9/5, and
     * /9 becomes /10.
     */
    public static String incrementSortingPath(final String sortingPath) {
        String result;

        int lastPathSize = sortingPath.length();
        char incrementedChar = (char) ((lastPathSize > 0 ? sortingPath.charAt(lastPathSize - 1) + 1 : getDefaultPositionByFolderType(FolderTypes.FOLDER_TYPE_DEFAULT)));

        // Paths of length 0 and 1 both take the single-char branch, since there is no prefix to
        // keep.
        if (lastPathSize > 1) {
            // replace the last character.
            result = sortingPath.substring(0, lastPathSize - 1) + incrementedChar;

        } else {
            // only one level
            result = Character.toString(incrementedChar);
        }
        return result;
    }


    /**
     * Overwrites the char at index level with newSortingValue and keeps the other levels. Example:
     * /9/4 with level 1 and value 7 gives /9/7. An empty path, or a level outside 0 to length - 1,
     * is only logged, and the path comes back unchanged.
     */
    public static String setSortingForSpecifiedLevel(final String sortingPath, final int level,
                                                     final int newSortingValue){
        String resultSortingPath = sortingPath;
        if(sortingPath.length()==0 || level < 0 || level >= sortingPath.length() ){
            Timber.e("wrong path given " +  sortingPath + " level " + level + " new position " + newSortingValue);
        }else{
            resultSortingPath = sortingPath.substring(0,level)
                    + Character.toString((char) newSortingValue)
                    + sortingPath.substring(level+1);
        }
        return resultSortingPath;
    }

    /**
     * Renders each char as its numeric code after a slash, because the raw chars are small codes
     * that do not print readably. Example: a DEFAULT top-level folder with one new child prints as
     * /9/0.
     */
    public static String printSortingPath(final String path){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.length(); i++) {
            sb.append("/").append((int)path.charAt(i));
        }
        return sb.toString();
    }


    /**
     * Matches the server's type strings case-insensitively, with SPAM_UNKNOWN mapping to UNKNOWN.
     * Null and any unlisted string give DEFAULT.
     */
    public static int getFolderTypeFromRestFolderType(String restApiTypeString) {
        if(restApiTypeString != null) {
            if(restApiTypeString.equalsIgnoreCase("INBOX")) {
                return FolderTypes.FOLDER_TYPE_INBOX;
            } else if(restApiTypeString.equalsIgnoreCase("DRAFTS")) {
                return FolderTypes.FOLDER_TYPE_DRAFTS;
            } else if(restApiTypeString.equalsIgnoreCase("SENT")) {
                return FolderTypes.FOLDER_TYPE_SENT;
            } else if(restApiTypeString.equalsIgnoreCase("TRASH")) {
                return FolderTypes.FOLDER_TYPE_TRASH;
            } else if(restApiTypeString.equalsIgnoreCase("SPAM")) {
                return FolderTypes.FOLDER_TYPE_SPAM;
            } else if(restApiTypeString.equalsIgnoreCase("OUTBOX")) {
                return FolderTypes.FOLDER_TYPE_OUTBOX;
            } else if(restApiTypeString.equalsIgnoreCase("ARCHIV")) {
                return FolderTypes.FOLDER_TYPE_ARCHIVE;
            }else if(restApiTypeString.equalsIgnoreCase("SPAM_UNKNOWN")){
                return FolderTypes.FOLDER_TYPE_UNKNOWN;
            }
        }
        return FolderTypes.FOLDER_TYPE_DEFAULT;
    }

    public static boolean isTrashFolder(long folderId) {
        return isSpecificFolderType(folderId, FolderTypes.FOLDER_TYPE_TRASH);
    }

    public static boolean isSpamFolder(long folderId) {
        return isSpecificFolderType(folderId, FolderTypes.FOLDER_TYPE_SPAM);
    }

    /**
     * Loads the folder by id and compares its type; an id with no stored folder yields false.
     */
    private static boolean isSpecificFolderType(long folderId, int folderType) {
        boolean isSpecific = false;
        MailFolder mailFolder = ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(folderId);
        if (mailFolder != null) {
            isSpecific = mailFolder.getType() == folderType;
        }

        return isSpecific;
    }

    /**
     * Starts from -300 and keeps it when accountId is -333 or when the account has no inbox row.
     * An accountId of -100 maps straight to -200 without a query. Otherwise the _id of the first
     * inbox row is returned, and the cursor is closed in finally.
     */
    public static long getDefaultFolderId(long accountId) {
        long folderId = -300;
        Cursor cursor = null;

        if(-333 != accountId) {
            if (-100 == accountId) {
                folderId = -200;
            } else {
                try {
                    cursor = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                            .getSpecificFolderForAccount(FolderTypes.FOLDER_TYPE_INBOX, accountId);
                    if (cursor != null && cursor.moveToFirst()) {
                        int folderIdIndex = cursor.getColumnIndex("_id");
                        folderId = cursor.getLong(folderIdIndex);
                    }
                } finally {
                    Io.closeQuietly(cursor);
                }
            }
        }

        return folderId;
    }

    public static boolean shouldShowUnreadCount(int folderType){
        return foldersWithUnreadCount.contains(folderType);
    }

    /**
     * Picks a localized label only for the exact day counts listed in the switch. Any other value
     * is logged as a warning and shown through the fallback string, which receives the number
     * itself, so 60 produces the fallback text with 60.
     */
    public static String getDisplayableFolderExpireDaysLabel(Context context, String folderName, int expireDays) {
        String localizedName;

        switch (expireDays) {
            case 0:
                localizedName = context.getString(R.string.message_empty_folder_not, folderName);
                break;
            case 1:
                localizedName = context.getString(R.string.message_empty_folder_1_day, folderName);
                break;
            case 3:
                localizedName = context.getString(R.string.message_empty_folder_3_days, folderName);
                break;
            case 7:
                localizedName = context.getString(R.string.message_empty_folder_7_days, folderName);
                break;
            case 14:
                localizedName = context.getString(R.string.message_empty_folder_14_days, folderName);
                break;
            case 21:
                localizedName = context.getString(R.string.message_empty_folder_21_days, folderName);
                break;
            case 30:
                localizedName = context.getString(R.string.message_empty_folder_30_days, folderName);
                break;
            case 92:
                localizedName = context.getString(R.string.message_empty_folder_3_months, folderName);
                break;
            case 184:
                localizedName = context.getString(R.string.message_empty_folder_6_months, folderName);
                break;
            case 365:
                localizedName = context.getString(R.string.message_empty_folder_12_months, folderName);
                break;
            default:
                Timber.w("Unexpected value received from server: %d. If this number is not the folder expire days, the text displayed is wrong!", expireDays);
                localizedName = context.getString(R.string.message_empty_folder_fallback, folderName, expireDays);
        }

        return localizedName;
    }

    /**
     * No folder is loaded; only the raw id values 0 and 6 return true.
     */
    public static boolean isInboxAdAllowed(final long mFolderId) {
        return mFolderId == 0
                || mFolderId == 6;
    }

    /**
     * Checks only the raw id, so every id except 3 and 5 returns true.
     */
    public static boolean isPclAllowedInFolder(long folderId) {
        return folderId != 3 && folderId != 5;
    }

    /**
     * Sent, drafts and trash always report 0 unread whatever the stored count, while every other
     * type passes unreadCount through.
     */
    public static int removeUnreadCountForSpecialFolders(int unreadCount, int folderType){
        if(folderType == FolderTypes.FOLDER_TYPE_SENT
                || folderType == FolderTypes.FOLDER_TYPE_DRAFTS
                || folderType == FolderTypes.FOLDER_TYPE_TRASH){

            return 0;
        } else
            return unreadCount;
    }
}
