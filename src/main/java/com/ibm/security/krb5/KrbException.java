/*
 * Kerberos failures are modelled here as an exception that carries a numeric return code, a
 * message, a class name shown by toString, and optionally the KRBError reply that caused it.
 * Public constructors fill the message in one of three ways: from the return code through
 * errorMessage, from a resource key with optional format arguments, or from raw text. Protected
 * constructors first run a public one, then replace the default class name when the caller gives
 * one. The message is kept in its own field, apart from Throwable's, and equals and hashCode look
 * only at the return code and the KRBError.
 */
package com.ibm.security.krb5;

import com.ibm.security.jgss.i18n.I18NResource;
import com.ibm.security.jgss.i18n.PropertyResource;
import com.ibm.security.krb5.internal.KRBError;
import com.ibm.security.krb5.internal.Krb5;

public class KrbException extends Exception {
   /**
    * Printed first by toString; each constructor sets its own default from the strings table, and
    * the protected constructors may replace it.
    */
   private String className;
   private int returnCode;
   /**
    * getMessage returns this field rather than Throwable's message, so it can be null, for example
    * after a key constructor called with a null key.
    */
   private String message;
   private KRBError krbError;
   private static final long serialVersionUID = 2128533996461728859L;
   /**
    * Entries 0 and 3 to 10 are the default class names for the constructors, and entries 1 and 2
    * are the format keys used by toString.
    */
   private static final String[] strings = new String[]{unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};

   // The class's strings are stored XOR-masked and unmasked once at class load.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 10;
               break;
            case 1:
               mask = 54;
               break;
            case 2:
               mask = 115;
               break;
            case 3:
               mask = 110;
               break;
            default:
               mask = 44;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * A null className keeps the default set by the chained constructor, so subclasses can pass
    * null safely.
    */
   protected KrbException(String className, int returnCode) {
      this(returnCode);
      this.krbError = null;
      if (className != null) {
         this.className = className;
      }

   }

   protected KrbException(String className, String key, Object[] args) {
      this(key, args);
      this.krbError = null;
      if (className != null) {
         this.className = className;
      }

   }

   protected KrbException(String className, int returnCode, String key, Object[] args) {
      this(returnCode, key, args);
      this.krbError = null;
      if (className != null) {
         this.className = className;
      }

   }

   protected KrbException(String className, String message, boolean raw) {
      this(message, raw);
      if (className != null) {
         this.className = className;
      }

   }

   /**
    * Looks the key up in the exception bundle, formatting it when args is non-null; returnCode
    * stays 0.
    */
   public KrbException(String key, Object[] args) {
      this.krbError = null;
      this.className = strings[3];
      if (key != null) {
         PropertyResource resource = PropertyResource.getExceptionInstance();
         if (args != null) {
            this.message = resource.getFormattedString(key, args);
         } else {
            this.message = resource.getString(key);
         }
      }

   }

   /**
    * The message is null when Krb5 has no message key for this code.
    */
   public KrbException(int returnCode) {
      this.krbError = null;
      this.className = strings[8];
      this.returnCode = returnCode;
      this.message = errorMessage(returnCode);
   }

   public KrbException(int returnCode, KRBError krbError) {
      this.krbError = null;
      this.className = strings[5];
      this.returnCode = returnCode;
      this.message = errorMessage(returnCode);
      this.krbError = krbError;
   }

   public KrbException(int returnCode, String key, Object[] args) {
      this(key, args);
      this.returnCode = returnCode;
   }

   /**
    * If raw is false, message is used as a key into the exception bundle rather than as the text
    * itself.
    */
   public KrbException(int returnCode, String message, boolean raw) {
      this.krbError = null;
      this.className = strings[0];
      if (raw) {
         this.message = message;
      } else {
         this.message = PropertyResource.getExceptionInstance().getString(message);
      }

      this.returnCode = returnCode;
   }

   public KrbException(String message, boolean raw) {
      this.krbError = null;
      this.className = strings[7];
      if (raw) {
         this.message = message;
      } else {
         this.message = PropertyResource.getExceptionInstance().getString(message);
      }

   }

   /**
    * Only the resource the caller supplies is searched; if either key or resource is null, the
    * message stays null.
    */
   public KrbException(String key, Object[] args, I18NResource resource) {
      this.krbError = null;
      this.className = strings[4];
      if (key != null && resource != null) {
         if (args != null) {
            this.message = resource.getFormattedString(key, args);
         } else {
            this.message = resource.getString(key);
         }
      }

   }

   public KrbException(int returnCode, String key, Object[] args, I18NResource resource) {
      this(key, args, resource);
      this.returnCode = returnCode;
   }

   /**
    * The detail is added after a space; if errorMessage found no text, string concatenation makes
    * the message start with "null".
    */
   protected KrbException(String className, int returnCode, String detail) {
      this(returnCode);
      this.krbError = null;
      if (className != null) {
         this.className = className;
      }

      this.message = this.message + " " + detail;
      this.returnCode = returnCode;
   }

   /**
    * Throwable(cause) uses the cause's toString as its own message, and that is the value copied
    * here; returnCode stays 0.
    */
   public KrbException(Throwable cause) {
      super(cause);
      this.krbError = null;
      this.className = strings[9];
      this.message = super.getMessage();
   }

   public int returnCode() {
      return this.returnCode;
   }

   /**
    * Looks the text up again from the code, so it can differ from getMessage when a key or raw
    * text was used.
    */
   public String returnCodeMessage() {
      return errorMessage(this.returnCode);
   }

   public static String errorMessage(int returnCode) {
      String result = null;
      PropertyResource resource = PropertyResource.getExceptionInstance();
      String key = Krb5.getErrorMessageKey(returnCode);
      if (key != null) {
         result = resource.getString(key);
      }

      return result;
   }

   /**
    * Uses the general bundle, not the exception bundle; without a message the shorter format drops
    * the third argument.
    */
   public String toString() {
      PropertyResource resource = PropertyResource.getGeneralInstance();
      String result = null;
      if (this.message != null) {
         result = resource.getFormattedString(strings[2], new Object[]{this.className, new Integer(this.returnCode), this.message});
      } else {
         result = resource.getFormattedString(strings[1], new Object[]{this.className, new Integer(this.returnCode)});
      }

      return result;
   }

   public String getMessage() {
      return this.message;
   }

   public KRBError getError() {
      return this.krbError;
   }

   /**
    * Uses the same fields as equals, so equal exceptions hash alike; for example code 6 with no
    * KRBError gives 37*17+6 = 635.
    */
   public int hashCode() {
      int result = 17;
      result = 37 * result + this.returnCode;
      if (this.krbError != null) {
         result = 37 * result + this.krbError.hashCode();
      }

      return result;
   }

   /**
    * Any subclass counts, so a KrbCryptoException equals a KrbException that has the same code and
    * a null KRBError, whatever their messages.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof KrbException)) {
         return false;
      } else {
         KrbException that = (KrbException)other;
         if (this.returnCode != that.returnCode) {
            return false;
         } else {
            return this.krbError == null ? that.krbError == null : this.krbError.equals(that.krbError);
         }
      }
   }

   public KrbException(int returnCode, String message) {
      this(message);
      this.returnCode = returnCode;
   }

   public KrbException(String message) {
      super(message);
      this.krbError = null;
      this.className = strings[6];
      this.message = message;
   }

   /**
    * krbError must be non-null or getErrorCode throws NullPointerException; the message stays null
    * here.
    */
   public KrbException(KRBError krbError) {
      this.krbError = null;
      this.className = strings[10];
      this.returnCode = krbError.getErrorCode();
      this.krbError = krbError;
   }

   /**
    * Runs the message constructor first, then takes the return code from the error, which must be
    * non-null.
    */
   public KrbException(KRBError krbError, String message) {
      this(message);
      this.returnCode = krbError.getErrorCode();
      this.krbError = krbError;
   }
}
