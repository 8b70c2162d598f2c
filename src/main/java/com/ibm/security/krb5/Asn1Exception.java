package com.ibm.security.krb5;

// Thrown when DER does not parse as the structure expected.
public class Asn1Exception extends KrbException {
   /**
    * The parsers shown here pass Krb5.KRB_ERR_GENERIC (60) as this code.
    */
   public Asn1Exception(int returnCode) {
      super(returnCode);
   }
}
