/*
 * Kerberos crypto failures are reported through this KrbException subclass, whose constructors
 * pass straight to the parent: a plain message, a resource key with format arguments, or a message
 * marked raw or to be looked up. The key and raw forms also pass a fixed class name from the
 * static table, which the parent prints in toString.
 */
package com.ibm.security.krb5;

public class KrbCryptoException extends KrbException {
   private static final String className = unmask("");
   private static final long serialVersionUID = -1657367919979982250L;
   private static final String[] strings = new String[]{unmask(""), unmask("")};

   public KrbCryptoException(String message) {
      super(message);
   }

   public KrbCryptoException(String key, Object[] args) {
      super(strings[1], key, args);
   }

   public KrbCryptoException(String message, boolean raw) {
      super(strings[0], message, raw);
   }

   // The class's strings are stored XOR-masked and unmasked once at class load.
   private static String unmask(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 5;
               break;
            case 1:
               mask = 25;
               break;
            case 2:
               mask = 90;
               break;
            case 3:
               mask = 62;
               break;
            default:
               mask = 89;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }
}
