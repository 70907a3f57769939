package com.meltarix.portal.android.mail.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Common base of the app's dialog fragments.
 */
public abstract class AbstractDialogFragment extends DialogFragment {
}
