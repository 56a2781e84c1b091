package com.lanviza.util;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Encrypts log lines and screenshots before they leave the device.
 */
public interface Encryptor {
    byte[] encrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException;

    String encryptToBase64(byte[] data) throws BadPaddingException, IllegalBlockSizeException;
}
