/*
 * Stands in for androidx.emoji:emoji's FontRequestEmojiCompatConfig (see EmojiCompat here): a
 * config that names the downloadable font to load.
 */
package androidx.emoji.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    private final FontRequest fontRequest;

    /**
     * The context is ignored here; the library uses it to fetch the requested font.
     */
    public FontRequestEmojiCompatConfig(@NonNull Context context, @NonNull FontRequest request) {
        this.fontRequest = request;
    }

    public FontRequest getFontRequest() {
        return fontRequest;
    }
}
