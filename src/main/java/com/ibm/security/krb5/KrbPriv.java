/*
 * KRB-PRIV messages are built and read here. The sending constructor chooses the subkey, or the
 * session key when there is none, builds an EncKrbPrivPart from the user data, timestamp, sequence
 * number and addresses, encrypts it, and stores the encoded KRBPriv for getMessage. The receiving
 * constructor parses the bytes, decrypts them with the same key choice, validates the fields
 * through the inherited check, and stores the user data for getData. An instance fills only one of
 * the two fields and leaves the other null.
 */
package com.ibm.security.krb5;

import com.ibm.security.krb5.internal.EncKrbPrivPart;
import com.ibm.security.krb5.internal.HostAddress;
import com.ibm.security.krb5.internal.KRBPriv;
import com.ibm.security.krb5.internal.KdcErrException;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.KrbApErrException;
import com.ibm.security.krb5.internal.SeqNumber;
import com.ibm.security.krb5.internal.crypto.Des3EType;
import com.ibm.security.util.DerValue;

import java.io.IOException;

public class KrbPriv extends KrbAppMessage {
   /**
    * Encoded KRBPriv; set only by the sending constructor.
    */
   private byte[] message;
   /**
    * Decrypted user data; set only by the receiving constructor.
    */
   private byte[] data;

   /**
    * credentials is read only when subKey is null.
    */
   public KrbPriv(byte[] userData, Credentials credentials, EncryptionKey subKey, KerberosTime timestamp, SeqNumber seqNumber, HostAddress senderAddress, HostAddress recipientAddress) throws KrbException, IOException {
      EncryptionKey key = null;
      if (subKey != null) {
         key = subKey;
      } else {
         key = credentials.sessionKey;
      }

      this.message = this.encode(userData, key, timestamp, seqNumber, senderAddress, recipientAddress);
   }

   /**
    * credentials is always read, for its client name, so it must be non-null even when a subkey is
    * given.
    */
   public KrbPriv(byte[] encoded, Credentials credentials, EncryptionKey subKey, SeqNumber seqNumber, HostAddress senderAddress, HostAddress recipientAddress, boolean timestampRequired, boolean seqNumberRequired) throws KrbException, IOException {
      KRBPriv priv = new KRBPriv(encoded);
      EncryptionKey key = null;
      if (subKey != null) {
         key = subKey;
      } else {
         key = credentials.sessionKey;
      }

      this.data = this.decode(priv, key, seqNumber, senderAddress, recipientAddress, timestampRequired, seqNumberRequired, credentials.client);
   }

   public byte[] getMessage() throws KrbException {
      return this.message;
   }

   public byte[] getData() {
      return this.data;
   }

   /**
    * The value encoded is the sequence number's current one, and the number is then stepped, so
    * each message sent advances it by one.
    */
   private byte[] encode(byte[] userData, EncryptionKey key, KerberosTime timestamp, SeqNumber seqNumber, HostAddress senderAddress, HostAddress recipientAddress) throws Asn1Exception, IOException, KdcErrException, KrbCryptoException {
      Integer usec = null;
      Integer seq = null;
      if (timestamp != null) {
         usec = new Integer(timestamp.getMicroSeconds());
      }

      if (seqNumber != null) {
         seq = new Integer(seqNumber.current());
         seqNumber.step();
      }

      byte[] plain = (new EncKrbPrivPart(userData, timestamp, usec, seq, senderAddress, recipientAddress)).asn1Encode();
      // decode uses the same key-usage constant, so the sender and receiver must both use it for
      // the decryption to succeed.
      EncryptedData encrypted = new EncryptedData(key, plain, Des3EType.KD_KRB_PRIV_ENCPART);
      return (new KRBPriv(encrypted)).asn1Encode();
   }

   private byte[] decode(KRBPriv priv, EncryptionKey key, SeqNumber seqNumber, HostAddress senderAddress, HostAddress recipientAddress, boolean timestampRequired, boolean seqNumberRequired, PrincipalName client) throws Asn1Exception, KdcErrException, KrbApErrException, IOException, KrbCryptoException {
      // The key must match the one chosen when sending, subkey before session key.
      byte[] decrypted = priv.encPart.decrypt(key, Des3EType.KD_KRB_PRIV_ENCPART);
      byte[] plain = priv.encPart.reset(decrypted);
      EncKrbPrivPart part = new EncKrbPrivPart(new DerValue(plain));
      // Validates timestamp, sequence number and addresses against the expected values.
      check(part.timestamp, part.usec, part.seqNumber, part.sAddress, part.rAddress, seqNumber, senderAddress, recipientAddress, timestampRequired, seqNumberRequired, client);
      // The user data is returned only after check has passed, so any field it rejects stops the
      // constructor before data is set.
      return part.userData;
   }
}
