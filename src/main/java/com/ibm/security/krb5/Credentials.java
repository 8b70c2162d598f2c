package com.ibm.security.krb5;

// Credentials: the client and the session key.
public class Credentials {
   PrincipalName b;
   EncryptionKey f;

   public Credentials(PrincipalName client, EncryptionKey sessionKey) {
      this.b = client;
      this.f = sessionKey;
   }
}
