/*
 * Reformats the whole text after every edit. The watcher strips the text to letters and digits,
 * cuts it to the number of '#' slots in the mask and lays the result over the mask again. An empty
 * or missing mask leaves the field unformatted. getRawText applies the same stripping to the
 * current text.
 */
package com.meltarix.portal.ui.pgp.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.web.mobile.android.mail.R;

/**
 * A text field for a code typed in groups: the mask (attribute pgpCodeMask, e.g. "#####-#####") has
 * a '#' for each character the user types and shows its other characters as separators, which are
 * put in while typing. {@link #getRawText()} gives the typed characters without the separators.
 */
public class MaskedEditText extends AppCompatEditText {

    private static final char SLOT = '#';

    private final String mask;
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        final String configured = array.getString(R.styleable.MaskedEditText_pgpCodeMask);
        array.recycle();
        mask = configured != null ? configured : "";
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || mask.isEmpty()) {
                    return;
                }
                // The flag stops the replace below from starting this formatting again, because
                // replacing the text calls afterTextChanged once more.
                formatting = true;
                final String formatted = format(raw(s.toString()));
                // The text is replaced only when it differs, so an edit that already fits the mask
                // is left as it is.
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
                formatting = false;
            }
        });
    }

    /** The typed characters, without the mask's separators. */
    public String getRawText() {
        final CharSequence text = getText();
        return raw(text == null ? "" : text.toString());
    }

    private String raw(String text) {
        if (mask.isEmpty()) {
            return text;
        }
        final StringBuilder raw = new StringBuilder();
        // Any character that is not a letter or digit is dropped, so typed separators and spaces
        // disappear. Collecting stops once every slot is filled; for example, eleven digits on a
        // ten-slot mask keep the first ten.
        for (int i = 0; i < text.length() && raw.length() < slots(); i++) {
            final char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                raw.append(c);
            }
        }
        return raw.toString();
    }

    private int slots() {
        int slots = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == SLOT) {
                slots++;
            }
        }
        return slots;
    }

    /** Puts the raw characters into the mask's slots; a separator follows only a filled slot. */
    private String format(String raw) {
        final StringBuilder formatted = new StringBuilder();
        int next = 0;
        // Example with mask "#####-#####": raw "123456" gives "12345-6", while raw "12345" gives
        // "12345" with no dash. A mask that starts with a separator puts it before the first
        // character, so "(##" with raw "1" gives "(1".
        for (int i = 0; i < mask.length() && next < raw.length(); i++) {
            if (mask.charAt(i) == SLOT) {
                formatted.append(raw.charAt(next++));
            } else {
                formatted.append(mask.charAt(i));
            }
        }
        return formatted.toString();
    }
}
