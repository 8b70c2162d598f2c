/*
 * Reads and writes the outer KRB-PRIV message, whose only content kept is the EncryptedData.
 * Reading first parses the structure and only then checks the version, the message type and the
 * presence of enc-part. Writing always puts version 5 and type 21 around the stored part.
 */
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.krb5.EncryptedData;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/*
 * KRB-PRIV of RFC 4120 5.7.1:
 * [APPLICATION 21] SEQUENCE { pvno [0] INTEGER (5), msg-type [1] INTEGER (21), enc-part [3] EncryptedData }.
 */
public class KRBPriv {
   public EncryptedData encPart;

   public KRBPriv(EncryptedData encPart) {
      this.encPart = encPart;
   }

   public KRBPriv(byte[] encoded) throws Asn1Exception, KrbApErrException {
      // Both start at 0, so a message missing either field fails the version or type check rather
      // than the parse.
      int pvno = 0;
      int msgType = 0;
      try {
         // fromByteArray throws IOException on bytes that are not one DER object, and a tag other
         // than APPLICATION 21 throws IllegalArgumentException; both end as Asn1Exception.
         ASN1TaggedObject message = ASN1TaggedObject.getInstance(ASN1Primitive.fromByteArray(encoded), BERTags.APPLICATION, Krb5.KRB_PRIV);
         for (ASN1Encodable element : ASN1Sequence.getInstance(message.getExplicitBaseObject())) {
            ASN1TaggedObject field = ASN1TaggedObject.getInstance(element);
            if (field.getTagNo() == 0) {
               pvno = ASN1Integer.getInstance(field.getExplicitBaseObject()).intValueExact();
            } else if (field.getTagNo() == 1) {
               msgType = ASN1Integer.getInstance(field.getExplicitBaseObject()).intValueExact();
            } else if (field.getTagNo() == 3) {
               // An Asn1Exception from EncryptedData is not caught here and propagates unchanged.
               this.encPart = new EncryptedData(field.getExplicitBaseObject());
            }
         }
      } catch (IOException | RuntimeException e) {
         throw new Asn1Exception(Krb5.KRB_ERR_GENERIC);
      }
      // The version is checked before the type, so pvno 4 with type 20 reports BADVERSION (39).
      if (pvno != Krb5.PVNO) {
         throw new KrbApErrException(Krb5.KRB_AP_ERR_BADVERSION);
      }
      if (msgType != Krb5.KRB_PRIV) {
         throw new KrbApErrException(Krb5.KRB_AP_ERR_MSG_TYPE);
      }
      // With no enc-part there is nothing to decrypt, so a missing enc-part counts as a parse
      // failure.
      if (this.encPart == null) {
         throw new Asn1Exception(Krb5.KRB_ERR_GENERIC);
      }
   }

   public byte[] asn1Encode() throws IOException {
      ASN1EncodableVector fields = new ASN1EncodableVector();
      fields.add(new DERTaggedObject(true, 0, new ASN1Integer(Krb5.PVNO)));
      fields.add(new DERTaggedObject(true, 1, new ASN1Integer(Krb5.KRB_PRIV)));
      // Tag 2 is unused in the definition, so enc-part sits at tag 3.
      fields.add(new DERTaggedObject(true, 3, this.encPart));
      return new DERTaggedObject(true, BERTags.APPLICATION, Krb5.KRB_PRIV, new DERSequence(fields)).getEncoded(ASN1Encoding.DER);
   }
}
