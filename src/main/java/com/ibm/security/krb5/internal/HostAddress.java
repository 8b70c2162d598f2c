/*
 * Represents a host address as a type number and its raw bytes. It is built from an InetAddress or
 * parsed from DER, and it is written back as an explicitly tagged SEQUENCE. ASN1Object compares
 * encodings for equality, and the receiver's address checks rely on that.
 */
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;

import java.net.Inet6Address;
import java.net.InetAddress;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/*
 * HostAddress of RFC 4120 5.2.5: SEQUENCE { addr-type [0] Int32, address [1] OCTET STRING }.
 * Two addresses are equal when their encodings, type and bytes, are.
 */
public class HostAddress extends ASN1Object {
   private int addrType;
   private byte[] address;

   public HostAddress(InetAddress inetAddress) {
      this.addrType = (inetAddress instanceof Inet6Address) ? 24 : 2;
      this.address = inetAddress.getAddress();
   }

   public HostAddress(ASN1Encodable encoded) throws Asn1Exception {
      try {
         // Fields are matched by tag in any order and other tags are skipped; an absent field
         // leaves type 0 or a null address.
         for (ASN1Encodable element : ASN1Sequence.getInstance(encoded)) {
            ASN1TaggedObject field = ASN1TaggedObject.getInstance(element);
            if (field.getTagNo() == 0) {
               this.addrType = ASN1Integer.getInstance(field.getExplicitBaseObject()).intValueExact();
            } else if (field.getTagNo() == 1) {
               this.address = ASN1OctetString.getInstance(field.getExplicitBaseObject()).getOctets();
            }
         }
      } catch (RuntimeException e) {
         throw new Asn1Exception(Krb5.KRB_ERR_GENERIC);
      }
   }

   public ASN1Primitive toASN1Primitive() {
      ASN1EncodableVector fields = new ASN1EncodableVector();
      fields.add(new DERTaggedObject(true, 0, new ASN1Integer(this.addrType)));
      fields.add(new DERTaggedObject(true, 1, new DEROctetString(this.address)));
      return new DERSequence(fields);
   }
}
