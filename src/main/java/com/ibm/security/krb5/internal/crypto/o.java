package com.ibm.security.krb5.internal.crypto;

import java.security.SecureRandom;

// Random bytes, such as a confounder.
public final class o {

    private static final SecureRandom random = new SecureRandom();

    public static byte[] a(int size) {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }
}
