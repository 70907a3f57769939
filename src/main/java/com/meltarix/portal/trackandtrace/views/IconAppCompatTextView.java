/*
 * A text view that reads up to four compound drawables and an iconGravityTop flag from XML
 * attributes. When the flag is set, it wraps the left icon in a drawable that shifts the icon up
 * from the vertical centre and centres icons narrower than a minimum width. setDrawableLeft can
 * replace the left icon later and reapplies the same wrapping. setTextWithFirstWordBold splits the
 * text at the first space so that two font families can be applied.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.textview.MaterialTextView;
import com.meltarix.portal.mail.R;

public class IconAppCompatTextView extends MaterialTextView {
    /**
     * Additional margin between icon and view. Used to align icons with text.
     */
    private static final int ICON_PADDING_TOP_SP = 4;

    /**
     * Minimun with of the icons
     */
    private static final int MIN_ICON_WIDTH_DP = 20;

    /**
     * Set only from XML attributes, so the single-argument constructor always leaves it false.
     */
    private boolean iconGravityTop = false;

    /**
     * All four drawables are kept so that setDrawableLeft can reapply the other three unchanged.
     */
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableRight;
    private Drawable drawableBottom;

    public IconAppCompatTextView(Context context) {
        super(context);
        initialize(context, null);
    }

    public IconAppCompatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public IconAppCompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, @Nullable AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);

        // Without attributes, no compound drawables are set at all.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.IconAppCompatTextView, 0, 0);

            // styleable indices: 0 bottom, 1 left, 2 iconGravityTop, 3 right, 4 top
            int drawableLeftId = a.getResourceId(1, -1);
            int drawableTopId =
                    a.getResourceId(4, -1);
            int drawableRightId =
                    a.getResourceId(3, -1);
            int drawableBottomId =
                    a.getResourceId(0, -1);
            iconGravityTop = a.getBoolean(2, false);
            a.recycle();

            // getResourceId returns the default -1 when an attribute is missing, and the > 0 test
            // turns that into a null drawable.
            drawableLeft = drawableLeftId > 0 ?
                    AppCompatResources.getDrawable(context, drawableLeftId) : null;
            drawableTop = drawableTopId > 0 ?
                    AppCompatResources.getDrawable(context, drawableTopId) : null;
            drawableRight = drawableRightId > 0 ?
                    AppCompatResources.getDrawable(context, drawableRightId) : null;
            drawableBottom = drawableBottomId > 0 ?
                    AppCompatResources.getDrawable(context, drawableBottomId) : null;

            // Only the left drawable is wrapped; top, right and bottom are used as they are.
            if (iconGravityTop) {
                drawableLeft = getTopAlignedDrawableFrom(drawableLeft);
            }

            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop,
                    drawableRight, drawableBottom);
        }
    }

    /**
     * Returns null for null input. Both the inner drawable and the wrapper get bounds from the
     * origin to the intrinsic size, so a 24×24 icon gives both the bounds (0, 0, 24, 24), and the
     * inner drawable then draws wherever draw has translated the canvas.
     */
    @Nullable
    private TopAlignedDrawable getTopAlignedDrawableFrom(@Nullable Drawable leftDrawable) {
        if (leftDrawable == null) {
            return null;
        }

        final TopAlignedDrawable newDrawable = new TopAlignedDrawable(leftDrawable);
        leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        newDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());

        return newDrawable;
    }

    /**
     * Resolves the resource through AppCompatResources and delegates to the Drawable overload.
     */
    public void setDrawableLeft(@DrawableRes int drawableLeft) {
        setDrawableLeft(AppCompatResources.getDrawable(getContext(), drawableLeft));
    }

    /**
     * Passing null removes the left icon; the wrapping is applied only while iconGravityTop is
     * set.
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        if (iconGravityTop) {
            this.drawableLeft = getTopAlignedDrawableFrom(drawableLeft);
        } else {
            this.drawableLeft = drawableLeft;
        }
        setCompoundDrawablesWithIntrinsicBounds(this.drawableLeft, drawableTop,
                drawableRight, drawableBottom);
    }

    /**
     * Null or empty text, text without a space, and text starting with a space are set as plain
     * text. For "Parcel delivered today", indexOf gives 6, so 0 to 6 ("Parcel") gets the medium
     * font and 6 to 22 (the space and the rest) gets the light font.
     */
    public void setTextWithFirstWordBold(String text) {
        if (text == null || text.length() == 0) {
            super.setText(text);
            return;
        }
        int endOfFirstWordIndex = text.indexOf(' ');
        if (endOfFirstWordIndex <= 0) {
            super.setText(text);
            return;
        }

        // TypefaceSpan takes a font family name, which is read here from string resources.
        TypefaceSpan boldFontSpan = new TypefaceSpan(
                getContext().getString(de.web.mobile.android.mail.R.string.font_roboto_medium));
        TypefaceSpan lightFontSpan = new TypefaceSpan(
                getContext().getString(de.web.mobile.android.mail.R.string.font_roboto_light));
        Spannable spanString = new SpannableStringBuilder(text);

        spanString.setSpan(boldFontSpan, 0, endOfFirstWordIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(lightFontSpan, endOfFirstWordIndex, text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        super.setText(spanString);
    }

    /**
     * A non-static inner class, so the constructor and field initializers read this view's
     * padding, resources and compound padding at the moment the wrapper is created.
     */
    private class TopAlignedDrawable extends Drawable {

        private final Drawable drawable;

        /**
         * Proper padding to properly align icons with text.
         */
        private final float paddingCorrection;

        /**
         * Minimun icon width
         */
        private final float minDrawableWidth;
        /**
         * Captured once so that each draw adds to the original padding and does not keep growing
         * the padding it set itself.
         */
        private final int originalDrawablePadding;
        /**
         * Read at construction, so padding changed later is not reflected in the shift.
         */
        private final int viewVerticalPadding = getPaddingTop() + getPaddingBottom();


        public TopAlignedDrawable(Drawable drawable) {
            this.drawable = drawable;
            paddingCorrection = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ICON_PADDING_TOP_SP, getResources().getDisplayMetrics());
            minDrawableWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_ICON_WIDTH_DP, getResources().getDisplayMetrics());
            originalDrawablePadding = getCompoundDrawablePadding();
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        /**
         * The shift is computed with integer division and then stored as a float. With a canvas
         * 100 high, 16 of vertical padding and a 24-high icon, dY is (100 - 16 - 24) / 2 = 30; a
         * correction of 8 px leaves an upward shift of 22. Any result at or below the correction
         * gives no shift.
         */
        @Override
        public void draw(@NonNull Canvas canvas) {
            float dY = 0;
            float dX = 0;

            if (canvas.getHeight() > drawable.getIntrinsicHeight()) {
                dY = (canvas.getHeight() - viewVerticalPadding - drawable.getIntrinsicHeight()) / 2;
            }
            if (dY > paddingCorrection) {
                dY = dY - paddingCorrection;
            } else {
                dY = 0;
            }

            // With a 40 px minimum and a 24 px icon, dX is 8, so the icon moves right by 8 and the
            // gap to the text becomes the original padding plus 16.
            if (drawable.getIntrinsicWidth() < minDrawableWidth) {
                dX = (minDrawableWidth - drawable.getIntrinsicWidth()) / 2;

                setCompoundDrawablePadding(originalDrawablePadding + ((int) dX) * 2);
            }

            // Saving and restoring the canvas keeps the translation from affecting the rest of the
            // view's drawing.
            if (dY > 0 || dX > 0) {
                canvas.save();
                canvas.translate(dX, -dY);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                drawable.draw(canvas);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }
    }
}
