package com.ibm.security.krb5;

// An encryption key: its key type and key bytes.
public class EncryptionKey {
   private int keyType;
   private byte[] keyValue;

   public EncryptionKey(int keyType, byte[] keyValue) {
      this.keyType = keyType;
      this.keyValue = keyValue;
   }

   public int getKeyType() {
      return this.keyType;
   }

   /**
    * Returns the stored array itself, so changes made through it show in this key.
    */
   public byte[] getBytes() {
      return this.keyValue;
   }
}
