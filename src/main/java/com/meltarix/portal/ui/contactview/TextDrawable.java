/*
 * Fills a rectangle or oval with the chosen colour and draws the text on it in white and bold,
 * sized to half the shorter side. One Builder object serves both builder interfaces: beginConfig
 * and endConfig just return it, the config calls set size and upper-casing, and buildRound or
 * buildRect pick the shape and create the drawable.
 */
package com.meltarix.portal.ui.contactview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Locale;

/**
 * A coloured shape with one text (a contact's initial) centred on it, used as contact badge.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        this.width = builder.width;
        this.height = builder.height;
        // Upper-casing uses the default locale and skips a null text.
        this.text = builder.toUpperCase && builder.text != null
                ? builder.text.toUpperCase(Locale.getDefault()) : builder.text;
        getPaint().setColor(builder.color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A null text leaves only the coloured shape.
        if (text == null) {
            return;
        }
        Rect r = getBounds();
        // A width or height below zero, such as the builder's default of -1, means the size of the
        // bounds is used instead.
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        // For 96 by 64 pixels, the text size is 32.
        textPaint.setTextSize(Math.min(w, h) / 2f);
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are vertically centred. Translating first makes the offsets relative to
        // the bounds.
        canvas.drawText(text, w / 2f, h / 2f - ((textPaint.descent() + textPaint.ascent()) / 2f), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter go to the text paint only.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1 unless a width was configured, which Drawable treats as no intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRound(String text, int color);

        TextDrawable buildRect(String text, int color);
    }

    public static final class Builder implements IConfigBuilder, IShapeBuilder {
        private String text;
        private int color = Color.GRAY;
        private int width = -1;
        private int height = -1;
        private boolean toUpperCase;
        /**
         * Starts as a rectangle; buildRound or buildRect replace it before every build.
         */
        private Shape shape = new RectShape();

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IConfigBuilder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            this.shape = new OvalShape();
            return build(text, color);
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            this.shape = new RectShape();
            return build(text, color);
        }

        /**
         * The drawable copies the builder's fields, so the builder can be reused. Config such as
         * toUpperCase stays set for later builds.
         */
        private TextDrawable build(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
