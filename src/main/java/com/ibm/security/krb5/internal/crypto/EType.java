/*
 * Describes an encryption type: its numbers and sizes, plus encryption and decryption with a key
 * and a usage number, with or without an explicit IV. getInstance maps a type number to an
 * implementation. EncryptedData picks the type from the key's type when encrypting and from the
 * message's type when decrypting.
 */
package com.ibm.security.krb5.internal.crypto;

import com.ibm.security.krb5.KrbCryptoException;
import com.ibm.security.krb5.internal.KdcErrException;
import com.ibm.security.krb5.internal.Krb5;
import com.ibm.security.krb5.internal.KrbApErrException;

// An encryption type of RFC 3961.
public abstract class EType {

    /*
     * Returns the encryption type of the number.
     * 
     * @param eType the encryption type number
     */
    public static EType getInstance(int eType) throws KdcErrException {
        // Type 16 is the only type known, and each call returns a new Des3EType; any other number
        // throws KDC_ERR_ETYPE_NOSUPP (14).
        if (eType == 16) {
            return new Des3EType();
        }
        throw new KdcErrException(Krb5.KDC_ERR_ETYPE_NOSUPP);
    }

    public abstract int eType();

    public abstract byte[] decryptedData(byte[] data);

    public abstract int confounderSize();

    public abstract int minimumPadSize();

    public abstract int blockSize();

    public abstract int checksumSize();

    public abstract int checksumType();

    public abstract int keyType();

    public abstract int keySize();

    public abstract byte[] encrypt(byte[] data, byte[] key, int usage)
            throws KrbCryptoException;

    public abstract byte[] encrypt(byte[] data, byte[] key, byte[] iv, int usage)
            throws KrbCryptoException;

    public abstract byte[] decrypt(byte[] data, byte[] key, int usage)
            throws KrbApErrException, KrbCryptoException;

    public abstract byte[] decrypt(byte[] data, byte[] key, byte[] iv, int usage)
            throws KrbApErrException, KrbCryptoException;
}
