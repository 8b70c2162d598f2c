package com.ibm.security.krb5.internal;

// Constants of RFC 4120 and the debug switch of the Kerberos classes.
public class Krb5 {
   /**
    * Read once at class load. It is true only when the property equals "true", ignoring case.
    */
   public static final boolean DEBUG = Boolean.getBoolean("com.ibm.security.krb5.debug");

   public static final int PVNO = 5;
   public static final int KRB_PRIV = 21;
   // allowable clock skew, in seconds
   public static final int DEFAULT_ALLOWABLE_CLOCKSKEW = 300;

   // error codes of RFC 4120 7.5.9
   public static final int KDC_ERR_ETYPE_NOSUPP = 14;
   public static final int KRB_AP_ERR_BAD_INTEGRITY = 31;
   public static final int KRB_AP_ERR_SKEW = 37;
   public static final int KRB_AP_ERR_BADADDR = 38;
   public static final int KRB_AP_ERR_BADVERSION = 39;
   public static final int KRB_AP_ERR_MSG_TYPE = 40;
   public static final int KRB_AP_ERR_MODIFIED = 41;
   public static final int KRB_AP_ERR_BADORDER = 42;
   public static final int KRB_ERR_GENERIC = 60;

   // Returns the bundle key of the message of an error code, null for a code that has none.
   public static String getErrorMessageKey(int errorCode) {
      // Each key is the constant's own name. Any code not listed, such as 99, gives null.
      switch (errorCode) {
         case KDC_ERR_ETYPE_NOSUPP:
            return "KDC_ERR_ETYPE_NOSUPP";
         case KRB_AP_ERR_BAD_INTEGRITY:
            return "KRB_AP_ERR_BAD_INTEGRITY";
         case KRB_AP_ERR_SKEW:
            return "KRB_AP_ERR_SKEW";
         case KRB_AP_ERR_BADADDR:
            return "KRB_AP_ERR_BADADDR";
         case KRB_AP_ERR_BADVERSION:
            return "KRB_AP_ERR_BADVERSION";
         case KRB_AP_ERR_MSG_TYPE:
            return "KRB_AP_ERR_MSG_TYPE";
         case KRB_AP_ERR_MODIFIED:
            return "KRB_AP_ERR_MODIFIED";
         case KRB_AP_ERR_BADORDER:
            return "KRB_AP_ERR_BADORDER";
         case KRB_ERR_GENERIC:
            return "KRB_ERR_GENERIC";
         default:
            return null;
      }
   }
}
