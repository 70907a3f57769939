/*
 * Compound view that renders one key in several layouts. Every source, whether a database cursor,
 * a parsed ring or a stored key, is first turned into a PGPKeyInfoWrapper. One method then fills
 * all six text lines from it and hides those the mode leaves empty.
 */
package com.meltarix.android.pgp.view;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.utils.PgpFormattingUtil;

import java.util.Date;

/**
 * Shows one key: owner name and email, key id, fingerprint, dates and state. The mode picks the
 * lines: {@link #MODE_FULL} all of them, {@link #MODE_SUBKEY} a key without owner,
 * {@link #MODE_COMPACT} owner and key id, {@link #MODE_LIST} owner and state.
 */
public class KeyView extends LinearLayout {

    public static final int MODE_FULL = 0;
    public static final int MODE_SUBKEY = 1;
    public static final int MODE_COMPACT = 2;
    public static final int MODE_LIST = 3;

    private TextView name;
    private TextView email;
    private TextView keyId;
    private TextView fingerprint;
    private TextView dates;
    private TextView state;

    public KeyView(Context context) {
        this(context, null);
    }

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates pgp_key_view into this layout, which must contain all six text views looked up
        // below.
        LayoutInflater.from(context).inflate(R.layout.pgp_key_view, this, true);
        name = findViewById(R.id.key_view_name);
        email = findViewById(R.id.key_view_email);
        keyId = findViewById(R.id.key_view_key_id);
        fingerprint = findViewById(R.id.key_view_fingerprint);
        dates = findViewById(R.id.key_view_dates);
        state = findViewById(R.id.key_view_state);
    }

    /**
     * Wraps the cursor's row in a PGPKeyInfoWrapper; the keyRing overload does the same for a
     * parsed ring.
     */
    public void updateKeyRingInfo(Cursor cursor, int mode) {
        updateKeyRingInfo(new PGPKeyInfoWrapper(cursor), mode);
    }

    public void updateKeyRingInfo(PGPKeyRingWrapper keyRing, int mode) {
        updateKeyRingInfo(new PGPKeyInfoWrapper(keyRing), mode);
    }

    public void updateKeyRingInfo(PGPKeyInfoWrapper key, int mode) {
        // Subkey mode hides name and email; every other mode shows them.
        boolean owner = mode != MODE_SUBKEY;
        setText(name, owner ? key.getName() : null);
        setText(email, owner ? key.getEmail() : null);
        // List mode hides the key id and the other three modes show it. An id of 0x1A is shown as
        // 000000000000001A inside pgp_key_id.
        setText(keyId, mode == MODE_LIST ? null
                : getContext().getString(R.string.pgp_key_id, PgpFormattingUtil.formatKeyId(key.getKeyId())));
        // Only full and subkey mode show the fingerprint and the dates.
        setText(fingerprint, mode == MODE_FULL || mode == MODE_SUBKEY
                ? PgpFormattingUtil.formatFingerprint(key.getFingerprintEncoded()) : null);

        String created = DateFormat.getDateFormat(getContext()).format(new Date(key.getCreationDate()));
        // An expiry of 0 means the key never expires, so only the creation date is shown.
        String datesText = key.getExpiresAt() == 0
                ? getContext().getString(R.string.pgp_key_created, created)
                : getContext().getString(R.string.pgp_key_created_expires, created,
                DateFormat.getDateFormat(getContext()).format(new Date(key.getExpiresAt())));
        setText(dates, mode == MODE_FULL || mode == MODE_SUBKEY ? datesText : null);

        int stateText;
        // The order of the checks sets priority: a revoked, expired private key shows as revoked,
        // and expired wins over private or public.
        if (key.isRevoked()) {
            stateText = R.string.pgp_key_state_revoked;
        } else if (key.isExpired()) {
            stateText = R.string.pgp_key_state_expired;
        } else if ("private".equals(key.getType())) {
            stateText = R.string.pgp_key_state_private;
        } else {
            stateText = R.string.pgp_key_state_public;
        }
        // The state line is shown in every mode.
        setText(state, getContext().getString(stateText));
    }

    private static void setText(TextView view, String text) {
        // Null or empty text hides the view with GONE so it takes no space. Any other text makes
        // the view visible again, which matters when the view is reused for another key or mode.
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
