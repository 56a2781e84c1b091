package com.lanviza.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA with PKCS#1 v1.5 padding. Keys arrive as Base64 text: the public key as X.509
 * SubjectPublicKeyInfo, the private key as PKCS#8.
 */
public class RsaCipher {

    private Cipher encryptor;
    private Cipher decryptor;

    /**
     * Constructs this object with a public key used for encryption.
     *
     * @param publicKey the public RSA key.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     */
    public RsaCipher(String publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        this(publicKey, null);
    }

    /**
     * Constructs this object with a public key to be used for encryption and a private key used for decryption.
     *
     * @param publicKey  the public RSA key.
     * @param privateKey the private RSA key.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     */
    public RsaCipher(String publicKey, String privateKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {

        // DEFAULT decoding tolerates line breaks, but any PEM header and footer lines must already
        // be stripped.
        byte[] publicKeyDecoded = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyDecoded);
        PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(publicKeySpec);

        // Each call encrypts one block only. The input may be at most key bytes minus 11, for
        // example 245 bytes for a 2048-bit key. Anything longer throws IllegalBlockSizeException.
        encryptor = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        encryptor.init(Cipher.ENCRYPT_MODE, pubKey);

        // Without a private key the object only encrypts, and decrypt throws.
        if (privateKey != null) {

            byte[] privateKeyDecoded = Base64.decode(privateKey.getBytes(), Base64.DEFAULT);
            PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(privateKeyDecoded);
            PrivateKey privKey = KeyFactory.getInstance("RSA").generatePrivate(privKeySpec);

            decryptor = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            decryptor.init(Cipher.DECRYPT_MODE, privKey);

        }
    }

    /**
     * Synchronized because each Cipher is stateful and shared by all callers.
     */
    public synchronized byte[] decrypt(byte[] data) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        if (decryptor == null) {
            throw new NoSuchAlgorithmException("Decryption not supported.");
        }
        return decryptor.doFinal(data);
    }

    public synchronized byte[] encrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        return encryptor.doFinal(data);
    }

    /**
     * The output is always one key-sized block: for a 2048-bit key, 256 bytes or 344 Base64
     * characters, unwrapped.
     */
    public String encryptToBase64(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        return Base64.encodeToString(encrypt(data), Base64.NO_WRAP);
    }

    /**
     * Expects unwrapped Base64, matching what encryptToBase64 produces.
     */
    public byte[] decryptFromBase64(String data) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        return decrypt(Base64.decode(data, Base64.NO_WRAP));
    }

}
