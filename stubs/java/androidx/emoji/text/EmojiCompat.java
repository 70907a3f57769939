/*
 * Stands in for androidx.emoji:emoji (EmojiCompat), which is not served at a version this build
 * can use. Only what the app calls: a config with its init callbacks, init, get and the load
 * state. There is no downloadable emoji font here (no font provider), so loading ends as the
 * library ends it without one: the state becomes LOAD_STATE_FAILED and onFailed is called on the
 * main thread; the system font keeps drawing emoji.
 */
package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {

    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    private static volatile EmojiCompat instance;

    private final Config config;
    private volatile int loadState = LOAD_STATE_LOADING;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(@NonNull Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                    instance.load();
                }
            }
        }
        return instance;
    }

    public static EmojiCompat get() {
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        }
        return instance;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Always fails without reading the config, unlike the library, which fetches the font a
     * FontRequestEmojiCompatConfig names and calls onInitialized once it loads.
     */
    private void load() {
        final Throwable failure = new IllegalStateException("No emoji font provider available");
        loadState = LOAD_STATE_FAILED;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InitCallback callback : new ArrayList<>(config.initCallbacks)) {
                callback.onFailed(failure);
            }
        });
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(@Nullable Throwable throwable) {
        }
    }

    public abstract static class Config {

        final List<InitCallback> initCallbacks = new ArrayList<>();
        /**
         * Stored but never read here; the library uses it to draw every emoji with its own font.
         */
        boolean replaceAll;

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Config registerInitCallback(@NonNull InitCallback initCallback) {
            initCallbacks.add(initCallback);
            return this;
        }
    }
}
