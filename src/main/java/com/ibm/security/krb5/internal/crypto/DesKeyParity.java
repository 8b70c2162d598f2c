package com.ibm.security.krb5.internal.crypto;

// DES key parity of RFC 3961 6.2.
public final class DesKeyParity {

    /*
     * Sets odd parity in the low bit of each of the 8 bytes of a DES key.
     * 
     * @param key the key bytes
     * 
     * @param offset where the DES key starts
     */
    public static void setParity(byte[] key, int offset) {
        // offset + 8 must not exceed key.length, or the loop goes out of bounds.
        for (int i = offset; i < offset + 8; i++) {
            int bits = key[i] & 0xfe;
            // Clears the low bit, then sets it when the high seven bits hold an even count: 0x00
            // becomes 0x01, and 0x03 becomes 0x02.
            key[i] = (byte) ((Integer.bitCount(bits) % 2 == 0) ? bits | 1 : bits);
        }
    }
}
