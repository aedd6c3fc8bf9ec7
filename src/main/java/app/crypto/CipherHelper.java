/*
 * Turns text into Base64 AES ciphertext and back. Each call rebuilds the key and IV in cipher()
 * from the hex salt, the hex IV and the passphrase, so decrypt only reverses encrypt when it gets
 * the same three values. The timestamp and secret variants only choose which passphrase is passed.
 * urlEncode lets the Base64 output travel in a query string.
 */
package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The process server's request encryption: AES/CBC/PKCS5 with a 128-bit key derived from the
 * passphrase by PBKDF2 (HMAC-SHA1, 1000 rounds) over the hex salt, the hex IV, Base64 text.
 */
public class CipherHelper {
    private static final int ITERATIONS = 1000;
    /**
     * PBKDF2 is asked for 128 bits, so the derived key is 16 bytes and the cipher runs as AES-128.
     */
    private static final int KEY_BITS = 128;

    public String encrypt(String ivHex, String saltHex, String passphrase, String plainText) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, ivHex, saltHex, passphrase)
                    .doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers handle a single exception
            // type.
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String ivHex, String saltHex, String passphrase, String cipherText) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, ivHex, saltHex, passphrase)
                    .doFinal(Base64.decode(cipherText.trim(), Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts with a per-request timestamp id as the passphrase. */
    public String encryptWithTimestamp(String ivHex, String saltHex, String timestampId, String plainText) {
        return encrypt(ivHex, saltHex, timestampId, plainText);
    }

    /** Encrypts with the app's secret key as the passphrase. */
    public String encryptWithSecret(String ivHex, String saltHex, String secretKey, String plainText) {
        return encrypt(ivHex, saltHex, secretKey, plainText);
    }

    public String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher cipher(int mode, String ivHex, String saltHex, String passphrase) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // A new key is derived on every call. The salt bytes come from hex().
        byte[] key = factory.generateSecret(new PBEKeySpec(passphrase.toCharArray(), hex(saltHex), ITERATIONS, KEY_BITS)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC needs a 16-byte IV, so ivHex must hold 32 hex digits; any other length makes init
        // throw InvalidAlgorithmParameterException.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(hex(ivHex)));
        return cipher;
    }

    private static byte[] hex(String hex) {
        // Each byte takes two hex digits, so "0a1f" gives two bytes, 10 and 31. An odd last digit
        // is dropped, and a non-hex pair throws NumberFormatException, which encrypt does not
        // catch.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Values above 127 wrap to negative bytes with the same bits, so "ff" becomes -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
