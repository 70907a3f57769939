package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

/**
 * Posted on the event bus by the debug menu to have the rating dialog's configuration downloaded
 * now.
 */
public class DebugRatingDialogDownloadTriggerEvent {
}
