/*
 * Builds an encrypted parameter from a user profile. Gender, age, country with postal code and
 * registration day are packed into a query-like string behind a random four-digit prefix. The
 * string is then AES-encrypted, Base64-encoded and URL-encoded. Any failure along the way yields
 * an empty string instead of an exception.
 */
package com.meltarix.portal.android.mail.tracking;

import android.net.Uri;
import android.util.Base64;

import com.meltarix.portal.android.mail.tracking.data.MobsiProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import timber.log.Timber;

public class TropSoziodemProvider {

    private static final String CHAR_ENCODING = "UTF-8";
    private static final String ENCRYPTION_ALGORITHM = "AES";

    private MobsiProfile mobsiProfile;
    private Random random;

    public TropSoziodemProvider(MobsiProfile mobsiProfile, Random random) {
        this.mobsiProfile = mobsiProfile;
        this.random = random;
    }

    /**
     * An empty result means building or encrypting failed, for example when the registration date
     * does not match the expected pattern.
     */
    public String getCRXParameter() {
        try {
            return encrypt(buildSoziodemParameter());
        } catch (Exception e) {
            Timber.d(e, "Could not compute crx parameter");
            return "";
        }
    }

    private String encrypt(String value) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        SecretKey key = new SecretKeySpec(Base64.decode("BASE64_AES_KEY_PLACEHOLDER", Base64.DEFAULT), ENCRYPTION_ALGORITHM);
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM, new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(value.getBytes(CHAR_ENCODING));
        // NO_WRAP keeps line breaks out of the value. URL encoding follows because Base64 output
        // can contain plus, slash and equals signs.
        String baseEncoded = new String(Base64.encode(encrypted, Base64.NO_WRAP), CHAR_ENCODING);
        return URLEncoder.encode(baseEncoded, CHAR_ENCODING);
    }

    private String buildSoziodemParameter() throws ParseException {
        // nextInt(9999) gives 0 to 9998, padded to four digits, so 42 becomes "0042" and 9999
        // never appears.
        String authority = String.format(Locale.US, "%04d", random.nextInt(9999));

        SimpleDateFormat sourceDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat longUrlDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        Uri.Builder uri = new Uri.Builder();
        uri.authority(authority);
        uri.appendQueryParameter("pg", mobsiProfile.getGenderShortForm());
        uri.appendQueryParameter("pa", String.valueOf(mobsiProfile.getAge()));
        // With "de" and "12345" this gives "DE_12345". A null country or registration date from
        // the profile throws, and the call ends in the empty fallback.
        uri.appendQueryParameter("pp", mobsiProfile.getAddressCountryIso().toUpperCase(Locale.US) + "_" + mobsiProfile.getZipCode());
        // The long pattern parses the stored timestamp, and the short one writes back only its
        // year-month-day part, dropping time and zone.
        Date extractedDate = longUrlDateFormatter.parse(mobsiProfile.getRegisteredSince());
        String formattedDate = sourceDateFormatter.format(extractedDate);
        uri.appendQueryParameter("pr", formattedDate);
        // drop the leading // and turn the ? into &
        String unwantedCharactersRegex = "//";
        String wantedCharacter = "&";
        // The builder renders as "//0042?pg=...&pa=...", so the result reads
        // "0042&pg=...&pa=...&pp=...&pr=...".
        return uri.build().toString().replace(unwantedCharactersRegex, "").replace("?", wantedCharacter);
    }
}
