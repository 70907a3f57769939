/*
 * Adds nothing to TargetOperationActivity and only gives it another class name.
 */
package com.meltarix.portal.android.onlinestorage.webde;

import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;

public class WebDeTargetOperationActivity extends TargetOperationActivity {
}
