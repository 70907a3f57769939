package com.meltarix.portal.ads;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.NetworkCallback;

/**
 *
 * Instances of this class carry all information needed to set up and display an ad on a page.
 * This information should be static like network and placement id and change little over time.
 */
public class AdConfiguration {

    /**
     * Durations in milliseconds; the static block below applies them to the shared slide
     * animations.
     */
    public static final int DEFAULT_IN_ANIMATION_DURATION = 800;
    public static final int DEFAULT_OUT_ANIMATION_DURATION = 500;

    /**
     * See {@link Animation} for documentation.
     * TranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue)
     */
    public static final Animation SLIDE_OUT_ANIMATION = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, 1f);

    /**
     * See {@link Animation} for documentation.
     * TranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue)
     */
    public static final Animation SLIDE_IN_ANIMATION = new TranslateAnimation(1, 0f, 1, 0f, 1, 1f, 1, 0f);

    static {
        // These animations are shared static instances, so changing their duration here or
        // elsewhere affects every configuration that uses them.
        SLIDE_IN_ANIMATION.setDuration(DEFAULT_IN_ANIMATION_DURATION);
        SLIDE_OUT_ANIMATION.setDuration(DEFAULT_OUT_ANIMATION_DURATION);
    }

    /**
     * Defaults to 0 until set, and with a probability of 0 the fragment never shows the ad.
     */
    private float probability;
    private Network network;
    private Animation animationIn;
    private Animation animationOut;
    private NetworkCallback callback;
    private String removeAdProductId;

    public float getProbability() {
        return probability;
    }

    /**
     * Sets the probability that the ad will be displayed.
     */
    public void setProbability(float probability) {
        // Rejects values outside [0, 1] so the caller is told at once; the fragment compares this
        // against a random float in [0, 1).
        if (probability < 0 || probability > 1) {
            throw new IllegalArgumentException("Probability has to be in the range [0, 1].");
        }
        this.probability = probability;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Network getAdNetwork() {
        return network;
    }

    public void setAnimationIn(Animation animationIn) {
        this.animationIn = animationIn;
    }

    public void setAnimationOut(Animation animationOut) {
        this.animationOut = animationOut;
    }

    public Animation getAnimationIn() {
        return animationIn;
    }

    public Animation getAnimationOut() {
        return animationOut;
    }

    /**
     * The fragment and networks can use these checks to skip animating when no animation was
     * configured.
     */
    public boolean hasAnimationIn() {
        return animationIn != null;
    }

    public boolean hasAnimationOut() {
        return animationOut != null;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    public NetworkCallback getCallback() {
        return callback;
    }

    /**
     * Id (SKU) of the ad-remover product associated with this ad.
     */
    public String getRemoveAdProductId() {
        return removeAdProductId;
    }

    public void setRemoveAdProductId(String removeAdProductId) {
        this.removeAdProductId = removeAdProductId;
    }
}
