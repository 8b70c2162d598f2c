package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.KrbException;

public class KrbApErrException extends KrbException {
   public KrbApErrException(int returnCode) {
      super(returnCode);
   }

   // The message of the code is followed by the detail.
   public KrbApErrException(int returnCode, String detail) {
      // The message is the code's message, a space, then the detail.
      super(null, returnCode, detail);
   }
}
