package com.meltarix.portal.ui.compose;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.meltarix.portal.android.chips.RecipientEditTextView;

/**
 * Text watcher responsible for taking care of showing the dialog asking user for {@link Manifest.permission#READ_CONTACTS}.
 * We show the dialog only once, when the text has at least {@link #AUTO_SUGGESTIONS_MIN_THRESHOLD} characters.
 */
public class ChipsMessageComposeTextWatcher implements TextWatcher {

    /**
     * Minimum length of initial characters of a words freetext.
     */
    public static final int AUTO_SUGGESTIONS_MIN_THRESHOLD = 2;

    private final MailComposeFragment fragment;
    private final RecipientEditTextView textView;

    private boolean askedForPermission = false;

    /*
    * We need to take care on free texting in recipient text view, so we can modify the message to be saved on close.
    */
    private boolean enabled = true;

    public ChipsMessageComposeTextWatcher(MailComposeFragment fragment, RecipientEditTextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Any edit clears the recipient error, even one that leaves the field shorter than the
        // threshold.
        fragment.resetRecipientErrorMessage(textView);
        // The literal 2 duplicates AUTO_SUGGESTIONS_MIN_THRESHOLD, so changing the constant alone
        // does not change when the dialog is shown.
        if (!TextUtils.isEmpty(s) && s.length() >= 2) {
            askForPermission();
        }
    }

    protected void askForPermission() {
        if (!askedForPermission) {
            if (fragment != null && fragment.isAdded() && ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The flag is set only when the dialog is actually requested, so an unattached
                // fragment or an already granted permission leaves a later attempt possible.
                askedForPermission = true;
                fragment.requestContactsPermissions(textView.getId());
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Only a real change counts: a replacement of the same length, such as one character for
        // another, is ignored.
        final boolean textChanged = count != after && (count > 0 || after > 0);
        // Edits made while disabled, or to a field that was empty beforehand, do not mark the
        // message as modified.
        if (count >= 0 && enabled && !TextUtils.isEmpty(s) && textChanged) {
            fragment.setModified(true);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
}
