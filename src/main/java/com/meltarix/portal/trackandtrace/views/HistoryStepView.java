/*
 * A row of a tracking history that shows a description, a time and a date, with an icon beside the
 * date and the time. Initialization inflates the layout into this view, looks up the three text
 * views and attaches the icons, and only then can the setters be used. setDate splits one Date
 * into a time string and a date string using the shared formats from ConversionHelper.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meltarix.portal.helper.ConversionHelper;

import de.web.mobile.android.mail.R;

import java.util.Date;

public class HistoryStepView extends LinearLayout {
    private TextView timeView;
    private TextView dateView;
    private TextView descriptionView;

    public HistoryStepView(final Context context) {
        super(context);
        initialize(context);
    }

    public HistoryStepView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(final Context context) {
        setOrientation(VERTICAL);
        // Because this view is the inflation root, the layout's children become its own children,
        // so findViewById on this view finds them right after.
        inflate(context, R.layout.tracking_history_step_view, this);
        timeView = findViewById(R.id.time_view);
        dateView = findViewById(R.id.date_view);
        descriptionView = findViewById(R.id.description_view);
        setDateAndTimeIcon();
    }

    private void setDateAndTimeIcon() {
        Drawable dateIcon = ContextCompat.getDrawable(getContext(),
                R.drawable.ic_tnt_tracking_history_date);
        // The icon goes on the left of the text, and the intrinsic bounds make it draw at its
        // natural size.
        dateView.setCompoundDrawablesWithIntrinsicBounds(dateIcon, null , null, null );
        Drawable timeIcon = ContextCompat.getDrawable(getContext(),
                R.drawable.ic_tnt_tracking_history_time);
        timeView.setCompoundDrawablesWithIntrinsicBounds(timeIcon, null , null, null);
    }

    public void setDescription(@Nullable final String description) {
        descriptionView.setText(description);
    }

    /**
     * A null date writes "-" into both fields, so a reused view never keeps a previous step's time
     * or date.
     */
    public void setDate(@Nullable final Date date) {
        if (date != null) {
            final String time = ConversionHelper.getInstance().getTimeFormat()
                    .format(date.getTime());
            final String validDate = ConversionHelper.getInstance().getDateFormat()
                    .format(date.getTime());
            timeView.setText(time);
            dateView.setText(validDate);
        } else {
            timeView.setText("-");
            dateView.setText("-");
        }
    }
}
