/*
 * Keeps a time in epoch milliseconds and converts it to and from a DER GeneralizedTime.
 */
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;

import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERGeneralizedTime;

// KerberosTime of RFC 4120 5.2.3: a GeneralizedTime "YYYYMMDDHHMMSSZ" in UTC.
public class KerberosTime extends ASN1Object {
   private long time;

   // time in milliseconds since the epoch
   public KerberosTime(long time) {
      this.time = time;
   }

   public KerberosTime(ASN1Encodable encoded) throws Asn1Exception {
      try {
         this.time = ASN1GeneralizedTime.getInstance(encoded).getDate().getTime();
      } catch (Exception e) {
         throw new Asn1Exception(Krb5.KRB_ERR_GENERIC);
      }
   }

   public long getTime() {
      return this.time;
   }

   // the microseconds within its second
   public int getMicroSeconds() {
      // 1234 ms gives 234 * 1000 = 234000 µs.
      return (int) (this.time % 1000) * 1000;
   }

   public ASN1Primitive toASN1Primitive() {
      // Truncates to whole seconds, so 1234 ms is encoded as 1000 ms.
      return new DERGeneralizedTime(new Date(this.time / 1000 * 1000));
   }
}
