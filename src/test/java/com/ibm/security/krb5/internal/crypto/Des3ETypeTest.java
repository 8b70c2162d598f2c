/*
 * Checks how Des3EType validates its inputs for encrypt, decrypt and password-to-key, and tests
 * NFold and DesKeyParity against fixed vectors. The helpers tell outcomes apart by exception type.
 * An IllegalArgumentException means the input checks rejected the call, and a KrbCryptoException
 * means the call got past them into the cipher step. The forms that take no key usage must throw
 * UnsupportedOperationException.
 */
package com.ibm.security.krb5.internal.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.security.krb5.KrbCryptoException;

import java.math.BigInteger;

import org.junit.Test;

public class Des3ETypeTest {

    private final Des3EType des3 = new Des3EType();

    /**
     * Calls the form that takes an explicit initial vector and passes only on
     * IllegalArgumentException; a normal return reaches fail(), and any other exception propagates
     * and fails the test.
     */
    private void assertRefused(byte[] data, byte[] key, byte[] iv, boolean decrypt) throws Exception {
        try {
            if (decrypt) {
                des3.decrypt(data, key, iv, Des3EType.KD_KRB_PRIV_ENCPART);
            } else {
                des3.encrypt(data, key, iv, Des3EType.KD_KRB_PRIV_ENCPART);
            }
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Calls the form without an initial vector; inputs that pass validation must end in
     * KrbCryptoException, so catching it shows the checks accepted them.
     */
    private void assertReachesTheCipher(byte[] data, byte[] key, boolean decrypt) throws Exception {
        try {
            if (decrypt) {
                des3.decrypt(data, key, Des3EType.KD_KRB_PRIV_ENCPART);
            } else {
                des3.encrypt(data, key, Des3EType.KD_KRB_PRIV_ENCPART);
            }
            fail();
        } catch (KrbCryptoException expected) {
            // the masked JCE algorithm name is empty
        }
    }

    @Test
    public void encryptsAndDecryptsAfterTheInputChecks() throws Exception {
        byte[] key = new byte[24];
        // Every validation case runs once for encryption and once for decryption.
        for (boolean decrypt : new boolean[] { false, true }) {
            // Refused in turn: null data, a null key, a 16-byte key where 24 bytes are needed, and
            // a 7-byte initial vector, one byte short of the DES block.
            assertRefused(null, key, null, decrypt);
            assertRefused(new byte[32], null, null, decrypt);
            assertRefused(new byte[32], new byte[16], null, decrypt);
            assertRefused(new byte[32], key, new byte[7], decrypt);
            // 32 bytes of data with a 24-byte key and no initial vector pass every check.
            assertReachesTheCipher(new byte[32], key, decrypt);
        }
        // Only decryption is checked against 19 bytes of input, which it refuses.
        assertRefused(new byte[19], key, null, true);
        try {
            des3.encrypt(new byte[32], new byte[16], Des3EType.KD_KRB_PRIV_ENCPART);
            fail();
        } catch (IllegalArgumentException e) {
            // the message is formatted with the key size and the given length
            assertEquals("24 16 {2}", e.getMessage());
        }
    }

    @Test
    public void refusesTheFormsWithoutKeyUsage() throws Exception {
        try {
            des3.encrypt(new byte[8], new byte[24]);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            des3.decrypt(new byte[8], new byte[24], new byte[8]);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void derivesAKeyFromAPassword() throws Exception {
        try {
            // A null password is refused before any derivation starts.
            Des3EType.stringToKey(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            Des3EType.stringToKey("password", "ATHENA.MIT.EDUraeburn");
            fail();
        } catch (KrbCryptoException expected) {
            // key derivation reaches the cipher, whose masked name is empty
        }
    }

    /**
     * BigInteger with signum 1 reads the bytes as unsigned, and the width bytes.length*2 keeps
     * leading zeros: {0x00, 0x0a} gives "000a", not "a".
     */
    private static String hex(byte[] bytes) {
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    // RFC 3961 A.1
    @Test
    public void nFoldsAndSetsParity() {
        assertEquals("be072631276b1955", hex(new NFold("012345").fold(8)));
        assertEquals("78a07b6caf85fa", hex(new NFold("password").fold(7)));
        assertEquals("59429585e66c284b061919421d2cd1ba90a53a4477", hex(new NFold("password").fold(21)));
        assertEquals("db3b0d8f0b061e603282b308a50841229ad798fab9540c1b",
                hex(new NFold("MASSACHVSETTS INSTITVTE OF TECHNOLOGY").fold(24)));
        assertEquals("518a54a215a8452a518a54a215a8452a518a54a215", hex(new NFold("Q").fold(21)));
        // Folding empty input yields zero bytes of the requested length.
        assertArrayEquals(new byte[8], new NFold(new byte[0]).fold(8));

        // The ninth byte lies outside the eight bytes that start at offset 0, so it stays 0 after
        // setParity.
        byte[] key = { 0, 1, 2, 3, (byte) 0xfe, (byte) 0xff, 0x10, 0x11, 0 };
        // Each byte's low bit is set so the byte has an odd number of one bits: 0 becomes 1, 3
        // becomes 2 and 0xff becomes 0xfe, while 1, 2, 0xfe and 0x10 already qualify.
        DesKeyParity.setParity(key, 0);
        assertArrayEquals(new byte[] { 1, 1, 2, 2, (byte) 0xfe, (byte) 0xfe, 0x10, 0x10, 0 }, key);
    }
}
