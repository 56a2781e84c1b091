/*
 * Encrypts, and optionally decrypts, byte arrays with AES in CBC mode with PKCS5 padding, using
 * one key and IV fixed at construction. The constructor initialises each Cipher once. encrypt and
 * decrypt each run a single doFinal under the object's lock, and the Base64 variants wrap them
 * with NO_WRAP encoding, so output of encryptToBase64 can be passed to decryptFromBase64 on an
 * instance built with decryption support.
 */
package com.lanviza.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements Encryptor {

    private Cipher encryptor;
    /**
     * Stays null unless supportDecryption was true, and decrypt checks for that before use.
     */
    private Cipher decryptor;

    /**
     * key must be a length AES accepts (16, 24 or 32 bytes) and iv must be 16 bytes for CBC,
     * otherwise init throws InvalidKeyException or InvalidAlgorithmParameterException.
     */
    public AesCipher(byte[] key, byte[] iv, boolean supportDecryption)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        encryptor = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        encryptor.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

        if (supportDecryption) {
            decryptor = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            decryptor.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        }

    }

    /**
     * Synchronized because the Cipher is shared across calls and holds state during doFinal.
     * doFinal then resets it to its initialised state, so every call starts again from the same
     * key and IV.
     */
    @Override
    public synchronized byte[] encrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        return encryptor.doFinal(data);
    }

    @Override
    public String encryptToBase64(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        return Base64.encodeToString(encrypt(data), Base64.NO_WRAP);
    }

    /**
     * Without supportDecryption at construction, every call fails with NoSuchAlgorithmException
     * rather than a null dereference.
     */
    public synchronized byte[] decrypt(byte[] data) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {

        if (decryptor == null) {
            throw new NoSuchAlgorithmException("Decryption is not supported.");
        }

        return decryptor.doFinal(data);
    }

    /**
     * Expects NO_WRAP Base64, matching encryptToBase64. Malformed input makes Base64.decode throw
     * IllegalArgumentException before any decryption.
     */
    public byte[] decryptFromBase64(String data) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        return decrypt(Base64.decode(data, Base64.NO_WRAP));
    }

}
