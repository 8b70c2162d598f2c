/*
 * Builds an EncKrbPrivPart, encodes it to ASN.1, parses the bytes back through DerValue into a
 * second part, and compares the fields. It runs once with all optional fields set, then again with
 * the timestamp, microseconds, sequence number and recipient address left null.
 */
package com.ibm.security.krb5.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.security.util.DerValue;

import java.net.InetAddress;

import org.junit.Test;

public class EncKrbPrivPartTest {

    @Test
    public void encodesAndParsesBack() throws Exception {
        HostAddress sender = new HostAddress(InetAddress.getByName("10.0.0.1"));
        HostAddress recipient = new HostAddress(InetAddress.getByName("fe80::1"));
        byte[] userData = { 1, 2, 3 };
        // The inner part is encoded and the outer one is parsed from the resulting DER value, so
        // each assertion checks a field that went through both directions.
        EncKrbPrivPart part = new EncKrbPrivPart(new DerValue(
                new EncKrbPrivPart(userData, new KerberosTime(1700000000123L), 123000, -2, sender, recipient).asn1Encode()));
        assertArrayEquals(userData, part.userData);
        // The 123 milliseconds of 1700000000123 do not survive the round trip: the time comes back
        // as whole seconds, 1700000000000, while usec keeps its own value.
        assertEquals(1700000000000L, part.timestamp.getTime());
        assertEquals(Integer.valueOf(123000), part.usec);
        // A negative sequence number comes back unchanged.
        assertEquals(Integer.valueOf(-2), part.seqNumber);
        assertEquals(sender, part.sAddress);
        assertEquals(recipient, part.rAddress);

        // Only the user data and sender address are given, and each absent optional field parses
        // back as null.
        part = new EncKrbPrivPart(new DerValue(new EncKrbPrivPart(userData, null, null, null, sender, null).asn1Encode()));
        assertArrayEquals(userData, part.userData);
        assertNull(part.timestamp);
        assertNull(part.usec);
        assertNull(part.seqNumber);
        assertNull(part.rAddress);
    }
}
