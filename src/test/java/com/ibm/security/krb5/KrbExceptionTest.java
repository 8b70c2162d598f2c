/*
 * Tests how KrbException and its subclasses turn return codes into messages and strings.
 */
package com.ibm.security.krb5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.security.krb5.internal.KRBError;
import com.ibm.security.krb5.internal.KrbApErrException;

import org.junit.Test;

public class KrbExceptionTest {

    @Test
    public void carriesTheMessageOfTheCode() {
        KrbApErrException e = new KrbApErrException(41);
        assertEquals("Message stream modified", e.getMessage());
        assertEquals(e.getMessage(), KrbException.errorMessage(41));
        // A code with no message key gives null.
        assertNull(KrbException.errorMessage(99));
        // the general format is "{0} {1} {2}": class name (masked, so empty), code and message
        assertEquals(" 41 Message stream modified", e.toString());
        // The detail follows the message of code 31 after one space.
        assertEquals("Integrity check on decrypted field failed detail", new KrbApErrException(31, "detail").getMessage());
        // The code of a KRBError becomes the return code.
        assertEquals(37, new KrbException(new KRBError(37)).returnCode());
        // true keeps the text as the message, with no lookup.
        assertEquals("raw text", new KrbCryptoException("raw text", true).getMessage());
        assertEquals("plain text", new KrbException("plain text").getMessage());
        // An exception built from text alone has return code 0.
        assertEquals(" 0 plain text", new KrbException("plain text").toString());
    }
}
