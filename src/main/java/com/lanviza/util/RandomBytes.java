package com.lanviza.util;

import java.security.SecureRandom;

public class RandomBytes {

    private final SecureRandom random = new SecureRandom();

    public byte[] nextBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }
}
