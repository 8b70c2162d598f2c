package com.ibm.security.krb5.internal;

// A KRB-ERROR of RFC 4120 5.9.1, of which KrbException reads the error code.
public class KRBError {
   private int errorCode;

   public KRBError(int errorCode) {
      this.errorCode = errorCode;
   }

   /**
    * KrbException(KRBError) takes this as its return code.
    */
   public int getErrorCode() {
      return this.errorCode;
   }
}
