package com.lanviza.util;

import android.util.Base64;

/**
 * Put in place when the public key was rejected: data passes unchanged.
 */
public class NullEncryptor implements Encryptor {

    @Override
    public byte[] encrypt(byte[] data) {
        return data;
    }

    @Override
    public String encryptToBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
