/*
 * Picks drawable resources for list thumbnails. Folders get a trash icon only when the folder is
 * TRASH and the selected account's aliases enable that feature; everything else gets the generic
 * folder icon. Files are classified by MIME type prefix and by case-insensitive extension checks
 * in a fixed order, where the first hit wins and the generic file icon is the default.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;

public class IconHelper {

    private IconHelper() {
        // Utility class
    }

    /**
     * Reads the aliases from the currently selected account on every call, so an account must be
     * selected. A null systemFolder skips that lookup's result and gives the plain folder icon.
     */
    public static int getFolderIconRes(@Nullable Contract.SystemFolder systemFolder) {
        int iconRes = R.drawable.cloud_ic_thumb_folder;

        Userinfo.Aliases aliases = ComponentProvider
                .getApplicationComponent()
                .getOnlineStorageAccountManager()
                .getSelectedAccount()
                .getRestFsClient()
                .getAliases();

        if (systemFolder != null && aliases.isFeatureEnabled(systemFolder)) {
            // TRASH is the only system folder with its own icon; every other enabled system folder
            // falls through to the default.
            switch (systemFolder) {
                case TRASH:
                    iconRes = R.drawable.cloud_folder_trash;
                    break;
                default:
                    break;
            }
        }

        return iconRes;
    }

    /**
     * The name must be non-null unless the type starts with "image". The order matters: a "video/"
     * type beats a ".pdf" name, and a ".doc" name beats an "audio/" type.
     */
    public static int getFileIconRes(String name, String type) {
        int fileIconRes = R.drawable.cloud_ic_thumb_file;
        if (type != null && type.startsWith("image")) {
            fileIconRes = R.drawable.cloud_ic_thumb_image;
        } else {
            // Each pattern needs the whole name to be at least one non-'?' character, then a dot
            // and a listed extension at the very end. Example: "Photo.JPG" matches, but ".jpg"
            // alone and "a.jpg.bak" do not.
            if (name.matches("([^?]+(\\.(?i)(jpg|jpeg|gif|png|nef|arw|dng|psd|heic))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_image;
            } else if (type != null && type.startsWith("video")) {
                fileIconRes = R.drawable.cloud_ic_thumb_video;
            } else if (name.matches("([^?]+(\\.(?i)(mov|3gp|mp4|avi|mpg))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_video;
            } else if (name.matches("([^?]+(\\.(?i)(pdf))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_pdf;
            } else if (name.matches("([^?]+(\\.(?i)(txt|doc|docx|rtf|dot|dotx|odt|pages))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_text;
            } else if (type != null && type.startsWith("audio")) {
                fileIconRes = R.drawable.cloud_ic_thumb_music;
            } else if (name.matches("([^?]+(\\.(?i)(mp3|m4a|wav|ogg|wma))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_music;
            } else if (name.matches("([^?]+(\\.(?i)(zip|rar|gz|tar|7z))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_zip;
            } else if (name.matches("([^?]+(\\.(?i)(xls|xlsx|ods|numbers))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_calc;
            } else if (name.matches("([^?]+(\\.(?i)(ppt|pptx|odp|key))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_slide;
            } else if (name.matches("([^?]+(\\.(?i)(html|htm))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_html;
            } else if (name.matches("([^?]+(\\.(?i)(exe|dmg|ipa))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_exe;
            } else if (name.matches("([^?]+(\\.(?i)(apk))$)")) {
                fileIconRes = R.drawable.cloud_ic_thumb_android;
            }
        }

        return fileIconRes;
    }
}
