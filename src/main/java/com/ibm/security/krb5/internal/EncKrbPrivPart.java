/*
 * Holds the plain contents of a KRB-PRIV's encrypted part and converts them to and from DER.
 * Decoding matches fields by their context tag in any order, skips unknown tags and leaves absent
 * fields null. Encoding always writes the user data and writes each other field only when it is
 * non-null. Every field is explicitly tagged, inside APPLICATION 28.
 */
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.util.DerValue;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/*
 * EncKrbPrivPart of RFC 4120 5.7.1: [APPLICATION 28] SEQUENCE { user-data [0] OCTET STRING,
 * timestamp [1] KerberosTime OPTIONAL, usec [2] Microseconds OPTIONAL, seq-number [3] UInt32
 * OPTIONAL, s-address [4] HostAddress, r-address [5] HostAddress OPTIONAL }. A null field is left out.
 */
public class EncKrbPrivPart {
   public byte[] userData;
   public KerberosTime timestamp;
   public Integer usec;
   public Integer seqNumber;
   public HostAddress sAddress;
   public HostAddress rAddress;

   public EncKrbPrivPart(byte[] userData, KerberosTime timestamp, Integer usec, Integer seqNumber, HostAddress sAddress, HostAddress rAddress) {
      this.userData = userData;
      this.timestamp = timestamp;
      this.usec = usec;
      this.seqNumber = seqNumber;
      this.sAddress = sAddress;
      this.rAddress = rAddress;
   }

   public EncKrbPrivPart(DerValue encoding) throws Asn1Exception {
      try {
         // A tag other than APPLICATION 28 throws IllegalArgumentException, which the catch below
         // turns into Asn1Exception.
         ASN1TaggedObject part = ASN1TaggedObject.getInstance(encoding.getPrimitive(), BERTags.APPLICATION, 28);
         for (ASN1Encodable element : ASN1Sequence.getInstance(part.getExplicitBaseObject())) {
            ASN1TaggedObject field = ASN1TaggedObject.getInstance(element);
            ASN1Encodable value = field.getExplicitBaseObject();
            switch (field.getTagNo()) {
               case 0:
                  this.userData = ASN1OctetString.getInstance(value).getOctets();
                  break;
               case 1:
                  // KerberosTime and HostAddress throw a checked Asn1Exception of their own, which
                  // passes the RuntimeException catch unchanged.
                  this.timestamp = new KerberosTime(value);
                  break;
               case 2:
                  // intValueExact throws ArithmeticException for a value outside the int range,
                  // and that becomes Asn1Exception.
                  this.usec = ASN1Integer.getInstance(value).intValueExact();
                  break;
               case 3:
                  // A UInt32 is kept in an int by its low 32 bits, so 4294967295 is read as -1.
                  this.seqNumber = ASN1Integer.getInstance(value).getValue().intValue();
                  break;
               case 4:
                  this.sAddress = new HostAddress(value);
                  break;
               case 5:
                  this.rAddress = new HostAddress(value);
                  break;
            }
         }
      } catch (RuntimeException e) {
         // Every runtime parse failure, such as a wrong type, a wrong tag or an oversized number,
         // ends with the generic code 60.
         throw new Asn1Exception(Krb5.KRB_ERR_GENERIC);
      }
   }

   public byte[] asn1Encode() throws IOException {
      ASN1EncodableVector fields = new ASN1EncodableVector();
      fields.add(new DERTaggedObject(true, 0, new DEROctetString(this.userData)));
      if (this.timestamp != null) {
         // KerberosTime encodes whole seconds only, so any finer part must travel in usec.
         fields.add(new DERTaggedObject(true, 1, this.timestamp));
      }
      if (this.usec != null) {
         fields.add(new DERTaggedObject(true, 2, new ASN1Integer(this.usec.intValue())));
      }
      if (this.seqNumber != null) {
         // The mask makes the written value unsigned and undoes the read above: -1 is written as
         // 4294967295.
         fields.add(new DERTaggedObject(true, 3, new ASN1Integer(this.seqNumber.intValue() & 0xffffffffL)));
      }
      if (this.sAddress != null) {
         fields.add(new DERTaggedObject(true, 4, this.sAddress));
      }
      if (this.rAddress != null) {
         fields.add(new DERTaggedObject(true, 5, this.rAddress));
      }
      // Fields are added in ascending tag order, which matches their order in the definition.
      return new DERTaggedObject(true, BERTags.APPLICATION, 28, new DERSequence(fields)).getEncoded(ASN1Encoding.DER);
   }
}
