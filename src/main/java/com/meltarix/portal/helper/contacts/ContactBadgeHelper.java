/*
 * Builds the parts of a contact badge from an email string: a photo Uri, a color and a round
 * one-letter image. createContactPictureOptional uses the trusted avatar URL when the
 * configuration asks for it, and otherwise asks Contacts for a photo of the first parsed address.
 * Every Uri it returns is also stored in a per-instance map, which findCachedContactPictureUri
 * reads back. Color and letter images are derived separately from the same string.
 * extractBadgeIdentifier picks that string, preferring a trusted logo id over the sender or
 * recipient.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.ui.contactview.ColorGenerator;
import com.meltarix.portal.ui.contactview.TextDrawable;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import dagger.Reusable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Helper for badges display
 */

@Reusable
public class ContactBadgeHelper {
    /**
     * Used as the palette key whenever no address can be parsed, so all such inputs get the color
     * for this one key.
     */
    private static final String DEFAULT_CONTACT_COLOR = "Default contact color";
    /**
     * Keyed by the raw email string as passed in, not the lowercased address. Only
     * createContactPictureOptional fills it, and no shown method removes entries.
     */
    private Map<String, Uri> contactPhotoUriMap = new HashMap<>();

    private AddressWrapper addressWrapper;
    private Contacts contacts;
    private ContactBadgeCharacterExtractor fallbackCharacterExtractor;
    private final Context context;

    @Inject
    public ContactBadgeHelper(AddressWrapper addressWrapper,
                              Contacts contacts,
                              ContactBadgeCharacterExtractor fallbackCharacterExtractor,
                              Context context) {
        this.addressWrapper = addressWrapper;
        this.contacts = contacts;
        this.fallbackCharacterExtractor = fallbackCharacterExtractor;
        this.context = context;
    }

    /**
     * central method to return a contact uri for a given email, regardless if this email is a newsletter or not.
     */
    public Optional<Uri> createContactPictureOptional(String email, TrustedConfiguration trustedConfiguration) {
        // Stays empty in three cases: the trusted branch runs with a null email, no address
        // parses, or Contacts has no photo for the address.
        Optional<Uri> contactPictureUriOptional = Optional.empty();
        if (trustedConfiguration.shouldShowTrustedAvatarLogo()) {
            // A null email in the trusted branch skips both the result and the cache entry.
            if (email != null) {
                Uri uri = Uri.parse(trustedConfiguration.getTrustedAvatarUrl());
                Timber.d("Mail is newsletter, look up %s on CDN for a logo with uri %s", email, uri);
                contactPictureUriOptional = Optional.of(uri);
                // Because the key is the raw email, later cache reads must use exactly the same
                // string.
                contactPhotoUriMap.put(email, uri);
            }
        } else {
            // Only the first parsed address is used for the photo lookup.
            Address[] byEmail = addressWrapper.parseUnencoded(email);

            if (byEmail != null && byEmail.length > 0) {
                // Locale.US keeps lowercasing free of locale-specific rules, such as the Turkish
                // dotless i, so the same address always gives the same lookup key.
                String address = byEmail[0].getAddress().toLowerCase(Locale.US);

                Uri uri = contacts.getPhotoUri(address);
                // When there is no photo, both the result and the cache stay untouched, so the map
                // only ever holds non-null Uris.
                if (uri != null) {
                    contactPictureUriOptional = Optional.ofNullable(uri);
                    contactPhotoUriMap.put(email, uri);
                }
            }
        }
        return contactPictureUriOptional;
    }

    /**
     * Returns null until some lookup for this exact string has produced a Uri.
     */
    public Uri findCachedContactPictureUri(String email) {
        return contactPhotoUriMap.get(email);
    }

    public int generateContactColor(String emailAddress) {
        Address[] fromAddresses = addressWrapper.parseUnencoded(emailAddress);
        if (fromAddresses != null && fromAddresses.length > 0) {
            String color = fromAddresses[0].getAddress().toLowerCase(Locale.US);
            return ColorGenerator.MATERIAL.getColor(color);
        }

        return ColorGenerator.MATERIAL.getColor(DEFAULT_CONTACT_COLOR);
    }

    public Drawable generateCharacterDrawable(String emailAddress, int color, int widthHeight) {
        // The extractor strips everything but ASCII letters, digits and U+00C0 to U+024F, then
        // takes the first char. For example, " .jane@x" gives "j", and "@@" or an empty string
        // gives "?".
        String character = fallbackCharacterExtractor.extract(emailAddress);
        return TextDrawable.builder()
            .beginConfig()
            .toUpperCase()
            .width(widthHeight)
            .height(widthHeight)
            .endConfig()
            .buildRound(character, color);
    }

    public Bitmap generateCharacterBitmap(String emailAddress, int color, int sizeInDp) {
        // The dp size is converted to pixels and passed as both width and height, because
        // drawableToBitmap sizes the bitmap from the drawable's intrinsic dimensions.
        int sizeInPixel = DeviceUtils.dpToPx(context, sizeInDp);
        Drawable drawable = generateCharacterDrawable(emailAddress, color, sizeInPixel);
        return drawableToBitmap(drawable);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        // A BitmapDrawable already has a bitmap, which is returned as is without redrawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // ARGB_8888 keeps an alpha channel, so the area outside the round shape stays transparent.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds matching the canvas, draw would have no area to paint into.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Passes -1 for both sides, leaving the size to TextDrawable's handling of that value.
     */
    public Drawable generateCharacterDrawable(String emailAddress, int color) {
        return generateCharacterDrawable(emailAddress, color, -1);
    }

    public String extractBadgeIdentifier(MailListMailItem mail, boolean showToAddressOfMail) {
        // The flag picks the recipient instead of the sender as the fallback identifier.
        return extractBadgeIdentifier(mail.getTrustedLogoId(), showToAddressOfMail ? mail.getTo() : mail.getFrom());
    }

    public String extractBadgeIdentifier(Mail mail) {
        return extractBadgeIdentifier(mail.getTrustedLogoId(), mail.getFrom());
    }

    public String extractBadgeIdentifier(String trustedLogoId, String fromOrTo) {
        return StringUtils.isEmpty(trustedLogoId) ? fromOrTo : trustedLogoId;
    }
}
