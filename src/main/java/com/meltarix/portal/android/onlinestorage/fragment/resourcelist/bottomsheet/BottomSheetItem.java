/*
 * A LinearLayout row that inflates an icon and a caption into itself, fills them from XML
 * attributes when these are given, and uses the theme's selectable background for touch feedback.
 * Every constructor ends in initialize, and the public setters change the icon and caption
 * afterwards.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.meltarix.portal.android.onlinestorage.module.R;

public class BottomSheetItem extends LinearLayout {

    private AppCompatImageView icon;
    private TextView text;

    public BottomSheetItem(Context context) {
        this(context, null);
    }

    public BottomSheetItem(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style is looked up from the theme.
        this(context, attrs, 0);
    }

    public BottomSheetItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);

    }

    /**
     * This four-argument super constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomSheetItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the row's views as its children, and
        // bindView can find them only after this step.
        inflate(context, R.layout.cloud_bottom_sheet_item, this);
        bindView(this);
        // Clickable so that the whole row takes clicks and shows the pressed background.
        setClickable(true);
        if (attrs != null) {
            // Attributes are read only when the view comes from XML. An attribute that is not set
            // gives null, which leaves the caption empty and clears the icon.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cloud_bottom_sheet_item, 0, 0);
            try {
                Drawable iconDrawable = typedArray.getDrawable(R.styleable.cloud_bottom_sheet_item_cloud_bs_menu_icon);
                String textString = typedArray.getString(R.styleable.cloud_bottom_sheet_item_cloud_bs_menu_text);
                text.setText(textString);
                icon.setImageDrawable(iconDrawable);
            } finally {
                // Recycled in finally so the TypedArray goes back to its pool even when reading
                // throws.
                typedArray.recycle();
            }
        }
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true the attribute resolves to a drawable resource id. Setting
        // it here replaces any background given in XML.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    private void bindView(View rootView) {
        text = rootView.findViewById(R.id.text);
        icon = rootView.findViewById(R.id.icon);
    }

    public void setIconVisible(Boolean iconVisibility) {
        // INVISIBLE keeps the icon's space, so the caption does not shift. Passing null throws
        // when the Boolean is unboxed.
        icon.setVisibility(iconVisibility ? VISIBLE : INVISIBLE);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setIconRotation(float degree) {
        // Degrees around the view's pivot, which by default is its centre.
        icon.setRotation(degree);
    }

    public void setDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setCaption(java.lang.String caption) {
        text.setText(caption);
    }

}
