/*
 * A drawer row that inflates a layout with a label, an icon and an auxiliary icon into itself and
 * sets them up from XML attributes. After inflation, bindView looks up the child views. initialize
 * then fills them from the styled attributes, and setSelected recolors them. Selection sets the
 * icon tint and text color and is passed on to the icon, the text, the root layout and the frame
 * itself.
 */
package com.meltarix.portal.android.onlinestorage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.meltarix.portal.android.onlinestorage.module.R;

public class DrawerMenuItem extends FrameLayout {
    private TextView text;
    private AppCompatImageView icon;
    private AppCompatImageView auxIcon;
    private ConstraintLayout rootLayout;
    /**
     * Color resource for the icon when it is not selected. -1 means no attribute was given, so the
     * shared unselected color is used.
     */
    private int unselectedIconColorResId = -1;

    public DrawerMenuItem(@NonNull Context context) {
        this(context, null);
    }

    public DrawerMenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerMenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflate the layout
        inflate(context, R.layout.cloud_drawer_menu_item, this);
        // Must run before the attributes are applied, since setText, setImageDrawable and
        // setSelected below use the bound children.
        bindView();

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.cloud_drawer_menu_item, 0, 0);
            try {
                int iconResId = typedArray.getResourceId(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_icon_v2, -1);
                unselectedIconColorResId = typedArray.getResourceId(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_icon_color_unselected,
                        -1);
                Drawable iconDrawable = AppCompatResources.getDrawable(getContext(), iconResId);
                String label = typedArray.getString(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_label);
                boolean selected = typedArray.getBoolean(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_selected, false);
                // The visibility is read as an int and passed straight to setVisibility. It
                // defaults to GONE when the attribute is absent.
                int auxIconVisibility = typedArray.getInt(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_aux_icon_visibility, View.GONE);
                int drawable = typedArray.getResourceId(R.styleable.cloud_drawer_menu_item_cloud_drawer_menu_aux_icon, -1);
                // The aux icon image is replaced only when an aux icon resource was given;
                // otherwise the inflated layout's image stays.
                if (drawable != -1) {
                    Drawable auxIconDrawable = AppCompatResources.getDrawable(getContext(), drawable);
                    auxIcon.setImageDrawable(auxIconDrawable);
                }
                text.setText(label);
                icon.setImageDrawable(iconDrawable);
                auxIcon.setVisibility(auxIconVisibility);
                // Goes through the overridden setSelected, so colors are applied even when the
                // attribute is false.
                setSelected(selected);
            } finally {
                // Gives the TypedArray back for reuse, and runs even if reading an attribute
                // throws.
                typedArray.recycle();

            }
        }
    }

    private void bindView() {
        text = findViewById(R.id.drawer_menu_text);
        icon = findViewById(R.id.drawer_menu_icon);
        auxIcon = findViewById(R.id.drawer_menu_aux_icon);
        rootLayout = findViewById(R.id.drawer_menu_item);
    }

    @Override
    public void setSelected(boolean selected) {
        // When unselected, the icon uses the custom resource if one is set, else the shared
        // unselected color; for example, unselectedIconColorResId of -1 gives
        // cloud_drawer_menu_item_unselected. The text's unselected color ignores the custom
        // resource.
        int color = ContextCompat.getColor(getContext(),
                unselectedIconColorResId == -1 ? R.color.cloud_drawer_menu_item_unselected : unselectedIconColorResId);
        int textColor = ContextCompat.getColor(getContext(), R.color.cloud_drawer_menu_item_unselected);
        // The selected state replaces both colors with the shared selected color.
        if (selected) {
            color = ContextCompat.getColor(getContext(), R.color.cloud_drawer_menu_item_selected);
            textColor = ContextCompat.getColor(getContext(), R.color.cloud_drawer_menu_item_selected);
        }
        // Passes the flag down so each child's own selected state matches the row's state.
        icon.setSelected(selected);
        icon.setColorFilter(color);
        text.setSelected(selected);
        text.setTextColor(textColor);
        rootLayout.setSelected(selected);
        super.setSelected(selected);
    }

    public void setText(@NonNull String text) {
        this.text.setText(text);
    }

}
