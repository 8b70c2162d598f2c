/*
 * Checks the fields of a received KRB-PRIV against what the receiver expects, and throws a
 * KrbApErrException with the code of the first failure. The checks run in a fixed order:
 * addresses, timestamp skew, whether a sequence number is present, whether it matches, and finally
 * that a timestamp or a sequence number is present. A matching sequence number advances the shared
 * SeqNumber.
 */
package com.ibm.security.krb5;

import com.ibm.security.krb5.internal.HostAddress;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.Krb5;
import com.ibm.security.krb5.internal.KrbApErrException;
import com.ibm.security.krb5.internal.SeqNumber;

// The checks of a received KRB-PRIV message, RFC 4120 3.4.2 and 3.5.2.
public abstract class KrbAppMessage {

   // Validates timestamp, sequence number and addresses against the expected values.
   static void check(KerberosTime timestamp, Integer usec, Integer seqNumber, HostAddress sAddress, HostAddress rAddress, SeqNumber expectedSeq, HostAddress expectedSender, HostAddress expectedRecipient, boolean timestampRequired, boolean seqNumberRequired, PrincipalName client) throws KrbApErrException {
      // A null expected address skips the check; otherwise a received null address fails with
      // BADADDR.
      if (expectedSender != null && !expectedSender.equals(sAddress)) {
         throw new KrbApErrException(Krb5.KRB_AP_ERR_BADADDR);
      }

      if (expectedRecipient != null && !expectedRecipient.equals(rAddress)) {
         throw new KrbApErrException(Krb5.KRB_AP_ERR_BADADDR);
      }

      if (timestamp != null) {
         // usec adds whole milliseconds, so 1500 µs adds 1 ms and 999 µs adds 0.
         long time = timestamp.getTime() + (usec != null ? usec.intValue() / 1000 : 0);
         // The limit is 300 s either way, so 301000 ms fails.
         if (Math.abs(time - System.currentTimeMillis()) > Krb5.DEFAULT_ALLOWABLE_CLOCKSKEW * 1000L) {
            throw new KrbApErrException(Krb5.KRB_AP_ERR_SKEW);
         }
      } else if (timestampRequired) {
         throw new KrbApErrException(Krb5.KRB_AP_ERR_SKEW);
      }

      if (seqNumber == null && seqNumberRequired) {
         throw new KrbApErrException(Krb5.KRB_AP_ERR_BADORDER);
      }

      if (seqNumber != null && expectedSeq != null) {
         if (seqNumber.intValue() != expectedSeq.current()) {
            throw new KrbApErrException(Krb5.KRB_AP_ERR_BADORDER);
         }
         // The counter advances only on a match, so a rejected number leaves it unchanged.
         expectedSeq.step();
      }

      // Both fields can be null here only when neither was required.
      if (timestamp == null && seqNumber == null) {
         throw new KrbApErrException(Krb5.KRB_AP_ERR_MODIFIED);
      }
   }
}
