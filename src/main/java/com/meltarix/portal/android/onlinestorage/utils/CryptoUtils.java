/*
 * Symmetric password-based encryption helper that turns strings into Base64 ciphertext and back.
 * Both encrypt and decrypt build a new Cipher through getCipher, which derives a SecretKey in
 * getKey from the passphrase, SALT and ITERATIONCOUNT. Any failure is logged with Timber and
 * reported as an empty string, never as null or an exception, except for input the code does not
 * guard. Because key and parameters are rebuilt from constants each time, text encrypted by one
 * instance decrypts with any other.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import timber.log.Timber;

/**
 * This class is a helper utility to encrypt and decrypt it is using PBEWithMD5AndDES with 64-bit key.
 * The simple algorithm for encryption is shown below:
 * <ul>
 * <li>a salt and a seed is created for the process</li>
 * <li>a secret key is built</li>
 * <li>a new cipher is created which exposes encrypt and decrypt methods.</li>
 * </ul>
 *
 * @deprecated The used algorithm is not secure.
 */
@Deprecated
public class CryptoUtils {

    /**
     * Do not obfuscate this field!
     */
    private static final String PASSPHRASE = "PASSPHRASE_PLACEHOLDER";

    /**
     * Used both to derive the key and in the cipher parameter spec; changing it makes every
     * previously encrypted value undecryptable.
     */
    private static final byte[] SALT = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

    /**
     * Shared by the key spec and the parameter spec, so both must keep the same count for
     * encrypted data to round-trip.
     */
    private static final int ITERATIONCOUNT = 19;

    /**
     * @return generated key for cipher
     */
    private SecretKey getKey() {
        try {
            // The passphrase is read through getPassphrase, so a test subclass that overrides it
            // gets a different key.
            PBEKeySpec keySpec = new PBEKeySpec(getPassphrase().toCharArray(), SALT, ITERATIONCOUNT);
            return SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            Timber.e(e, "error during getKey");
        }
        // A null key is the failure signal that getCipher checks before creating a cipher.
        return null;
    }

    /**
     * @param mode mode can be either {@link Cipher#ENCRYPT_MODE} or {@link Cipher#DECRYPT_MODE}
     * @return a new Cipher, or null in case of an error
     */
    private Cipher getCipher(int mode) {
        try {
            SecretKey key = this.getKey();
            if (key != null) {
                // The cipher algorithm is taken from the key, so it always matches the algorithm
                // the factory produced.
                Cipher cipher = Cipher.getInstance(key.getAlgorithm());
                cipher.init(mode, key, new PBEParameterSpec(SALT, ITERATIONCOUNT));
                return cipher;
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            Timber.e(e, "error during getCipher");
        }
        return null;
    }

    /**
     * Method used to encrypt the plain text {@param bytes} using PBEWithMD5AndDES.
     *
     * @param bytes plain text
     * @return base64 encoded encrypted data
     */
    public String encrypt(String bytes) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            if (cipher != null) {
                // getBytes uses the platform default charset and decrypt rebuilds the string with
                // the same default, so both ends must run with the same charset; a null argument
                // throws and is not caught.
                byte[] encryptedBytes = cipher.doFinal(bytes.getBytes());
                // The DEFAULT flag is used for both encoding and decoding, so the text produced
                // here is the form decrypt expects.
                return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            }
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            Timber.e(e, "error during encrypt");
        }
        // Reached when the cipher could not be built or doFinal failed.
        return "";
    }

    /**
     * Method used to decrypt the encrypted text {@param bytes} using PBEWithMD5AndDES.
     *
     * @param bytes base64 encoded encrypted data
     * @return plain text
     */
    public String decrypt(String bytes) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
            if (cipher != null) {
                byte[] encryptedBytes = Base64.decode(bytes, Base64.DEFAULT);
                byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
                return new String(decryptedBytes);
            }
        } catch (IllegalBlockSizeException e) {
            //can be severe, if an unencrypted password get to this point...
            if(bytes.length() != 0) {
                Timber.e(e, "error during decrypt");
            }
        } catch (BadPaddingException e) {
            //can be severe, if an unencrypted password get to this point...
            Timber.e(e, "error during decrypt");
        }
        return "";
    }

    /* visible for testing */
    String getPassphrase() {
        // Package-private so tests in the same package can call or override it.
        return PASSPHRASE;
    }
}
