package com.ibm.security.krb5;

import com.ibm.security.krb5.internal.KdcErrException;
import com.ibm.security.krb5.internal.Krb5;
import com.ibm.security.krb5.internal.KrbApErrException;
import com.ibm.security.krb5.internal.crypto.EType;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/*
 * EncryptedData of RFC 4120 5.2.9:
 * SEQUENCE { etype [0] Int32, kvno [1] UInt32 OPTIONAL, cipher [2] OCTET STRING }. The kvno is not kept.
 */
public class EncryptedData extends ASN1Object {
   private int eType;
   private byte[] cipher;

   // Encrypts the plain text with the encryption type of the key's type.
   public EncryptedData(EncryptionKey key, byte[] plain, int usage) throws KdcErrException, KrbCryptoException {
      // An unsupported key type throws KdcErrException (14) before anything is encrypted.
      EType type = EType.getInstance(key.getKeyType());
      this.cipher = type.encrypt(plain, key.getBytes(), usage);
      // The stored etype comes from the EType, so it always names the algorithm that produced the
      // cipher.
      this.eType = type.eType();
   }

   /**
    * The kvno [1] and unknown tags are skipped. A missing field leaves eType 0 or cipher null. A
    * repeated tag overwrites the earlier value. Any RuntimeException from a malformed structure
    * becomes KRB_ERR_GENERIC.
    */
   public EncryptedData(ASN1Encodable encoded) throws Asn1Exception {
      try {
         for (ASN1Encodable element : ASN1Sequence.getInstance(encoded)) {
            ASN1TaggedObject field = ASN1TaggedObject.getInstance(element);
            if (field.getTagNo() == 0) {
               this.eType = ASN1Integer.getInstance(field.getExplicitBaseObject()).intValueExact();
            } else if (field.getTagNo() == 2) {
               this.cipher = ASN1OctetString.getInstance(field.getExplicitBaseObject()).getOctets();
            }
         }
      } catch (RuntimeException e) {
         throw new Asn1Exception(Krb5.KRB_ERR_GENERIC);
      }
   }

   // Decrypts the cipher with the encryption type it names.
   public byte[] decrypt(EncryptionKey key, int usage) throws KdcErrException, KrbApErrException, KrbCryptoException {
      // Uses the etype named in the message, not the key's own type.
      return EType.getInstance(this.eType).decrypt(this.cipher, key.getBytes(), usage);
   }

   // Returns the DER value at the start of the decrypted text, without the padding behind it.
   public byte[] reset(byte[] decrypted) throws IOException {
      // Reads only the first DER object and ignores the bytes after it. For example, 04 02 09 09
      // followed by five zero bytes returns just those four bytes.
      ASN1Primitive value = new ASN1InputStream(decrypted).readObject();
      return value.getEncoded(ASN1Encoding.DER);
   }

   public ASN1Primitive toASN1Primitive() {
      // The kvno is never written, so a decoded kvno is lost on re-encoding.
      ASN1EncodableVector fields = new ASN1EncodableVector();
      fields.add(new DERTaggedObject(true, 0, new ASN1Integer(this.eType)));
      fields.add(new DERTaggedObject(true, 2, new DEROctetString(this.cipher)));
      return new DERSequence(fields);
   }
}
