package com.ibm.security.krb5;

// Credentials: the client and the session key.
public class Credentials {
   PrincipalName client;
   EncryptionKey sessionKey;

   /**
    * Both references are kept as given; neither is checked for null.
    */
   public Credentials(PrincipalName client, EncryptionKey sessionKey) {
      this.client = client;
      this.sessionKey = sessionKey;
   }
}
