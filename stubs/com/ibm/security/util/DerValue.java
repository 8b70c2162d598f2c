// Stand-in for com.ibm.security.util.DerValue, a class of the platform's runtime that Maven Central
// does not serve: it parses one DER value with BouncyCastle.
package com.ibm.security.util;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;

public class DerValue {
   private ASN1Primitive value;

   // Parses the bytes, which must hold exactly one DER value.
   public DerValue(byte[] encoded) throws IOException {
      this.value = ASN1Primitive.fromByteArray(encoded);
   }

   public ASN1Primitive getPrimitive() {
      return this.value;
   }
}
