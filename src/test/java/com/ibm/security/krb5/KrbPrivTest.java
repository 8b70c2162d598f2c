/*
 * Tests building and reading KRB-PRIV messages and the receiver's checks. Messages are built by
 * hand in DER with a chosen application tag, version and type, so that each parse and check
 * failure can be reached. readError and checkError turn each outcome into a number, 0 for success,
 * so one assertion covers each case.
 */
package com.ibm.security.krb5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.security.krb5.internal.HostAddress;
import com.ibm.security.krb5.internal.KRBPriv;
import com.ibm.security.krb5.internal.KdcErrException;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.KrbApErrException;
import com.ibm.security.krb5.internal.SeqNumber;

import java.net.InetAddress;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.junit.Test;

public class KrbPrivTest {

    /**
     * SENDER is IPv4, type 2 with 4 bytes; RECIPIENT is IPv6, type 24 with 16 bytes.
     */
    private static final HostAddress SENDER = address("127.0.0.1");
    private static final HostAddress RECIPIENT = address("::1");
    /**
     * Key type 16 with 24 zero bytes, the only type EType knows.
     */
    private final Credentials credentials = new Credentials(new PrincipalName("client"), new EncryptionKey(16, new byte[24]));

    private static HostAddress address(String host) {
        try {
            return new HostAddress(InetAddress.getByName(host));
        } catch (Exception e) {
            // Rethrown unchecked so the helper can run in static field initializers.
            throw new IllegalStateException(e);
        }
    }

    // a KRB-PRIV message as RFC 4120 5.7.1 encodes it, with des3 cipher text
    private static byte[] message(int application, int pvno, int msgType) throws Exception {
        ASN1EncodableVector encPart = new ASN1EncodableVector();
        encPart.add(new DERTaggedObject(true, 0, new ASN1Integer(16)));
        // 36 zero bytes: enough to parse, but not output of any encryption here.
        encPart.add(new DERTaggedObject(true, 2, new DEROctetString(new byte[36])));
        ASN1EncodableVector fields = new ASN1EncodableVector();
        fields.add(new DERTaggedObject(true, 0, new ASN1Integer(pvno)));
        fields.add(new DERTaggedObject(true, 1, new ASN1Integer(msgType)));
        fields.add(new DERTaggedObject(true, 3, new DERSequence(encPart)));
        // The application tag is a parameter so that a wrong tag can be tested; 21 is KRB-PRIV.
        return new DERTaggedObject(true, BERTags.APPLICATION, application, new DERSequence(fields)).getEncoded();
    }

    private int readError(byte[] encoded) throws Exception {
        try {
            new KrbPriv(encoded, credentials, null, null, null, null, false, false);
        } catch (KrbException e) {
            // Gives -1 for a parse failure, -2 for a crypto failure and otherwise the return code.
            return e instanceof Asn1Exception ? -1 : e instanceof KrbCryptoException ? -2 : e.returnCode();
        }
        return 0;
    }

    @Test
    public void buildsAMessage() throws Exception {
        SeqNumber seqNumber = new SeqNumber(7);
        KerberosTime now = new KerberosTime(System.currentTimeMillis());
        try {
            new KrbPriv(new byte[] { 1, 2 }, credentials, null, now, seqNumber, SENDER, RECIPIENT);
            fail();
        } catch (KrbCryptoException expected) {
            // the des3 key reaches the cipher, whose masked name is empty
        }
        // The counter moved from 7 to 8 although encryption failed, so the number counts as used.
        assertEquals(8, seqNumber.current());
        try {
            // Key type 1 has no EType, so building fails with 14.
            new KrbPriv(new byte[] { 1, 2 }, credentials, new EncryptionKey(1, new byte[8]), now, null, SENDER, null);
            fail();
        } catch (KdcErrException e) {
            assertEquals(14, e.returnCode());
        }
    }

    @Test
    public void readsAMessage() throws Exception {
        // Three bytes are not DER, and tag 22 is not KRB-PRIV; both count as parse failures.
        assertEquals(-1, readError(new byte[] { 1, 2, 3 }));
        assertEquals(-1, readError(message(22, 5, 21)));
        // pvno 4 gives 39 and type 20 gives 40; a correct header passes the parse and fails only
        // when the zero cipher text is decrypted.
        assertEquals(39, readError(message(21, 4, 21)));
        assertEquals(40, readError(message(21, 5, 20)));
        assertEquals(-2, readError(message(21, 5, 21)));
    }

    @Test
    public void resetDropsThePadding() throws Exception {
        byte[] value = new DEROctetString(new byte[] { 9, 9 }).getEncoded();
        // The 4 bytes of the DER value are followed by 5 zero bytes, and reset is expected to
        // return only the value.
        byte[] padded = new byte[value.length + 5];
        System.arraycopy(value, 0, padded, 0, value.length);
        assertArrayEquals(value, new KRBPriv(message(21, 5, 21)).encPart.reset(padded));
    }

    private int checkError(KerberosTime timestamp, Integer seqNumber, HostAddress sAddress, HostAddress rAddress, SeqNumber expectedSeq, boolean timestampRequired, boolean seqNumberRequired) {
        try {
            // usec is 0, and SENDER and RECIPIENT are always the expected addresses.
            KrbAppMessage.check(timestamp, 0, seqNumber, sAddress, rAddress, expectedSeq, SENDER, RECIPIENT, timestampRequired, seqNumberRequired, null);
            return 0;
        } catch (KrbApErrException e) {
            return e.returnCode();
        }
    }

    @Test
    public void checksAddresses() {
        KerberosTime now = new KerberosTime(System.currentTimeMillis());
        // RECIPIENT given as sender fails the first check and a null recipient fails the second;
        // fresh objects pass because equality compares encodings.
        assertEquals(38, checkError(now, null, RECIPIENT, RECIPIENT, null, false, false));
        assertEquals(38, checkError(now, null, SENDER, null, null, false, false));
        assertEquals(0, checkError(now, null, address("127.0.0.1"), address("::1"), null, false, false));
    }

    @Test
    public void checksTheTimestamp() {
        // 301000 ms ago exceeds the 300000 ms limit.
        assertEquals(37, checkError(new KerberosTime(System.currentTimeMillis() - 301000), null, SENDER, RECIPIENT, null, false, false));
        // The required timestamp is missing, even though a sequence number is present.
        assertEquals(37, checkError(null, 1, SENDER, RECIPIENT, null, true, false));
        // Neither field present and neither required gives 41.
        assertEquals(41, checkError(null, null, SENDER, RECIPIENT, null, false, false));
    }

    @Test
    public void checksTheSequenceNumber() {
        SeqNumber expected = new SeqNumber(3);
        // 2 against 3 fails and leaves the counter at 3, a missing required number fails too, and
        // then 3 matches and steps the counter to 4.
        assertEquals(42, checkError(null, 2, SENDER, RECIPIENT, expected, false, true));
        assertEquals(42, checkError(new KerberosTime(System.currentTimeMillis()), null, SENDER, RECIPIENT, expected, false, true));
        assertEquals(0, checkError(null, 3, SENDER, RECIPIENT, expected, false, true));
        assertEquals(4, expected.current());
    }
}
