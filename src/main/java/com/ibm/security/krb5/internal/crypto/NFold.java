package com.ibm.security.krb5.internal.crypto;

import java.nio.charset.StandardCharsets;

// The n-fold operation of RFC 3961 5.1.
public final class NFold {

    private byte[] input;

    public NFold(String input) {
        this(input.getBytes(StandardCharsets.UTF_8));
    }

    public NFold(byte[] input) {
        this.input = input;
    }

    /*
     * Returns the input n-folded to size bytes: copies of the input, each rotated 13 bits right of
     * the one before, fill the least common multiple of both lengths, and its blocks of size bytes
     * are added with one's-complement addition. An empty input folds to zeros.
     * 
     * @param size the output length in bytes
     */
    public byte[] fold(int size) {
        int[] sums = new int[size];
        int inputBits = input.length * 8;
        // Multiplying before dividing keeps the result exact. Input 3 bytes and size 8 give 24
        // bytes, or 192 bits. An empty input gives 0 and skips the loop.
        int lcmBits = size * input.length / gcd(size, input.length) * 8;
        for (int bit = 0; bit < lcmBits; bit++) {
            // Copy k = bit / inputBits is rotated 13k bits right, so its bit comes from input bit
            // (bit - 13k) mod inputBits. floorMod keeps the index non-negative.
            int source = Math.floorMod(bit % inputBits - 13 * (bit / inputBits), inputBits);
            // Bits are numbered from the most significant bit of each byte.
            if ((input[source / 8] >> (7 - source % 8) & 1) != 0) {
                sums[bit / 8 % size] += 1 << (7 - bit % 8);
            }
        }
        byte[] result = new byte[size];
        int carry = 0;
        // One's-complement addition: the carry out of byte 0 is added back at the last byte.
        // Passes repeat until no carry is left.
        do {
            for (int i = size - 1; i >= 0; i--) {
                carry += sums[i];
                sums[i] = carry & 0xff;
                result[i] = (byte) carry;
                carry >>>= 8;
            }
        } while (carry != 0);
        return result;
    }

    private static int gcd(int a, int b) {
        return (b == 0) ? a : gcd(b, a % b);
    }
}
