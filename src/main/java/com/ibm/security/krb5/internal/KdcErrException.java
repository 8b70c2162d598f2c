/*
 * Exception carrying a KDC error code, such as an unsupported encryption type.
 */
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.KrbException;

public class KdcErrException extends KrbException {
   public KdcErrException(int returnCode) {
      super(returnCode);
   }
}
