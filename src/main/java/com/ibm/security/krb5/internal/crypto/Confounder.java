/*
 * Returns arrays of the requested size, filled from one SecureRandom that all callers share.
 */
package com.ibm.security.krb5.internal.crypto;

import java.security.SecureRandom;

// Random bytes, such as a confounder.
public final class Confounder {

    private static final SecureRandom random = new SecureRandom();

    public static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }
}
