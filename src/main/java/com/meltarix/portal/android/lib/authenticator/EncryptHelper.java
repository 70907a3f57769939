/*
 * Keeps one AES key per installation and turns strings into Base64 of a random IV followed by the
 * GCM ciphertext, and back again. getInstance loads the key from private preferences, or generates
 * and stores a 256-bit one, and then caches the helper for the process. Every encrypt and decrypt
 * pair shares that key and must use the same Base64 flags.
 */
package com.meltarix.portal.android.lib.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Encrypts secrets (tokens, passwords) before they are stored, with AES-GCM under a key of this
 * app installation. The key is made on first use and kept in the app's private preferences.
 */
public final class EncryptHelper {

    private static final String PREFERENCES = "encrypt_helper";
    private static final String KEY_PREFERENCE = "key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    /**
     * URL-safe alphabet with no line breaks and no '=' padding. Text made with these flags must be
     * decrypted with them, since the standard and URL-safe alphabets differ in two characters.
     */
    private static final int URL_SAFE_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /**
     * Created once by the synchronized getInstance; later calls ignore the context they pass.
     */
    private static EncryptHelper instance;

    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    private EncryptHelper(SecretKey key) {
        this.key = key;
    }

    public static synchronized EncryptHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptHelper(loadOrCreateKey(context.getApplicationContext()));
        }
        return instance;
    }

    private static SecretKey loadOrCreateKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_PREFERENCE, null);
        if (stored != null) {
            // A stored key is reused as it is, so text encrypted in earlier runs still decrypts;
            // the string was written with NO_WRAP below.
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            // commit writes synchronously, so the key is on disk before any text is encrypted with
            // it.
            preferences.edit().putString(KEY_PREFERENCE, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES not available", e);
        }
    }

    /**
     * @return the encrypted text in Base64, or null if the text is null.
     */
    public String encrypt(String plainText) {
        return encode(plainText, Base64.NO_WRAP);
    }

    /**
     * @return the plain text, or null if the text is null or can't be decrypted.
     */
    public String decrypt(String encryptedText) {
        return decode(encryptedText, Base64.NO_WRAP);
    }

    /**
     * Like {@link #encrypt(String)}, in URL-safe Base64 without padding, so the result can be put
     * into a URI.
     */
    public String encryptBase64(String plainText) {
        return encode(plainText, URL_SAFE_FLAGS);
    }

    public String decryptBase64(String encryptedText) {
        return decode(encryptedText, URL_SAFE_FLAGS);
    }

    /**
     * Encrypts a login token for the store URI; {@link #decryptBase64(String)} reads it back.
     */
    public String encryptToken(String token) {
        return encryptBase64(token);
    }

    private String encode(String plainText, int base64Flags) {
        if (plainText == null) {
            return null;
        }
        try {
            // A fresh 12-byte IV for each call makes the same text encrypt differently every time;
            // GCM must never see one IV twice under the same key.
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The output is the IV followed by the ciphertext, with GCM's 16-byte tag at the end.
            // For example, a 4-byte text gives 12 + 4 + 16 = 32 bytes, which NO_WRAP encodes to 44
            // characters with one '=' and the URL-safe flags encode to 43.
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + cipherText.length).put(iv).put(cipherText).array(), base64Flags);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not encrypt", e);
        }
    }

    private String decode(String encryptedText, int base64Flags) {
        if (encryptedText == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encryptedText, base64Flags);
            // Input of at most 12 bytes has no room for ciphertext. Longer input that lacks a full
            // tag, or has been altered, fails in doFinal instead.
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Timber.w(e, "Could not decrypt");
            return null;
        }
    }
}
