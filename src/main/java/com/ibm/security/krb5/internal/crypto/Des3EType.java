/*
 * Provides a Kerberos encryption type that uses a triple-DES style cipher with a 24-byte key and a
 * 20-byte MAC, deriving separate encryption and integrity subkeys from one base key and a key
 * usage number. Encryption puts an 8-byte confounder before the data, zero-pads to a multiple of
 * 8, encrypts under the encryption subkey and appends a MAC of the padded plaintext. Decryption
 * reverses these steps and checks the MAC. Subkeys come from deriveKey, which chains block
 * encryptions of a folded constant under the base key and spreads the 21 resulting bytes over 24
 * through makeKey; stringToKey follows the same path for passwords. Decrypted plaintext is kept in
 * an instance field that decryptedData reads back, so decrypt must run first on the same instance.
 */
package com.ibm.security.krb5.internal.crypto;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.KrbCryptoException;
import com.ibm.security.krb5.internal.Krb5;
import com.ibm.security.krb5.internal.KrbApErrException;

import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Des3EType extends EType {

    /**
     * Key usage numbers callers may pass as usage; encrypt and decrypt write the chosen number
     * big-endian into the first four bytes of the key specifier.
     */
    public static final int KD_AS_REQ_PA_ENC_TS = 1;

    public static final int KD_KDC_REP_TICKET = 2;

    public static final int KD_AS_REP_ENCPART = 3;

    public static final int KD_TGS_REQ_AD_SESSKEY = 4;

    public static final int KD_TGS_REQ_AD_SUBKEY = 5;

    public static final int KD_TGS_REQ_AUTH_CKSUM = 6;

    public static final int KD_TGS_REQ_AUTH = 7;

    public static final int KD_TGS_REP_ENCPART_SESSKEY = 8;

    public static final int KD_TGS_REP_ENCPART_SUBKEY = 9;

    public static final int KD_AP_REQ_AUTH_CKSUM = 10;

    public static final int KD_AP_REQ_AUTH = 11;

    public static final int KD_AP_REP_ENCPART = 12;

    public static final int KD_KRB_PRIV_ENCPART = 13;

    public static final int KD_KRB_CRED_ENCPART = 14;

    public static final int KD_KRB_SAFE_CKSUM = 15;

    public static final int KD_APP_DATA_ENCRYPT = 16;

    public static final int KD_APP_DATA_CKSUM = 17;

    public static final int KD_KRB_ERROR_CKSUM = 18;

    public static final int KD_AD_KDCISSUED_CKSUM = 19;

    public static final int KD_AD_MTE = 20;

    public static final int KD_AD_ITE = 21;

    public static final int KD_GSS_DES_WRAP = 22;

    public static final int KD_GSS_DES_MIC = 23;

    public static final int KD_GSS_DES_SEQ = 24;

    /**
     * Selector bytes for the fifth key specifier byte; encrypt and decrypt use KD_ENCRYPTION for
     * the cipher subkey and KD_INTEGRITY for the MAC subkey.
     */
    public static final byte KD_CHECKSUM = (byte) 0x99;

    public static final byte KD_ENCRYPTION = (byte) 0xaa;

    public static final byte KD_INTEGRITY = (byte) 0x55;

    /**
     * A full key is three 8-byte groups, as makeKey builds them; checkInputs and deriveKey reject
     * any other length.
     */
    public static final int KEY_SIZE = 24;

    /**
     * Raw key material is three groups of 7 bytes; deriveKey produces this many bytes and makeKey
     * accepts only this length.
     */
    public static final int NFOLD_SIZE = 21;

    public static final int BLOCK_SIZE = 8;

    /**
     * decrypt always splits exactly this many trailing bytes off as the checksum, and hmacSha1
     * rejects output of any other length.
     */
    public static final int SHA1_DIGEST_SIZE = 20;

    /**
     * Holds the plaintext from the latest successful decrypt on this instance; each call replaces
     * it, and decryptedData returns it.
     */
    private byte[] decrypted = null;

    /**
     * Derivation constant that stringToKey hands to deriveKey for its final step.
     */
    private static final byte[] KERBEROS = new byte[] {};

    /**
     * IV used wherever callers pass null, in encrypt, decrypt and des3encrypt.
     */
    private static final byte[] ZERO_IV = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

    @Override
    public int eType() {
        return 16;
    }

    @Override
    public final byte[] decryptedData(byte[] data) {
        // Ignores its argument and returns the stored plaintext, or null if no decrypt has
        // completed on this instance.
        return this.decrypted;
    }

    @Override
    public int confounderSize() {
        // Matches the 8-byte confounder that encrypt prepends and decrypt strips.
        return BLOCK_SIZE;
    }

    @Override
    public int minimumPadSize() {
        // No padding is added when the data length is already a multiple of BLOCK_SIZE.
        return 0;
    }

    @Override
    public int blockSize() {
        return BLOCK_SIZE;
    }

    public byte[] calculateChecksum(byte[] data, int usage)
            throws KrbCryptoException {
        return null;
    }

    @Override
    public int checksumSize() {
        return -1;
    }

    @Override
    public int checksumType() {
        return -1;
    }

    @Override
    public int keyType() {
        return 16;
    }

    @Override
    public int keySize() {
        return KEY_SIZE;
    }

    /**
     * Overloads without a usage number are rejected through I18NException; only the usage-taking
     * forms derive subkeys and do work.
     */
    public final byte[] encrypt(byte[] data, byte[] key, byte[] iv)
            throws KrbCryptoException {
        I18NException.throwUnsupportedOperationException(strings[16]);
        return null;
    }

    public final void decrypt(byte[] data, byte[] key, byte[] iv)
            throws KrbApErrException, KrbCryptoException {
        I18NException.throwUnsupportedOperationException(strings[15]);
    }

    public final byte[] encrypt(byte[] data, byte[] key)
            throws KrbCryptoException {
        I18NException.throwUnsupportedOperationException(strings[32]);
        return null;
    }

    public final void decrypt(byte[] data, byte[] key)
            throws KrbApErrException, KrbCryptoException {
        I18NException.throwUnsupportedOperationException(strings[17]);
    }

    @Override
    public final byte[] decrypt(byte[] data, byte[] key, int usage)
            throws KrbApErrException, KrbCryptoException {
        // Passes a null IV, which the full overload replaces with ZERO_IV.
        return decrypt(data, key, null, usage);
    }

    @Override
    public final byte[] decrypt(byte[] data, byte[] key, byte[] iv, int usage)
            throws KrbApErrException, KrbCryptoException {
        /*
         * - Confounder : random 8 bytes. - Plaintext : data to be encrypted. - Padding : padding plaintext to make length
         * of padded plaintext a multiple of 8. - Padded plaintext = 8 + plain text + padding - Encrypted data : encrypt
         * padded plaintext. - Checksum = hmac-sha1(padded plaintext). - Encrypted message = encrypted data + checksum.
         */

        debug(DES3 + strings[24] + usage);
        // Rejects null data or key, keys other than 24 bytes and IVs other than 8 bytes; usage is
        // not range checked.
        checkInputs(data, key, iv, usage);
        // The input must hold at least the 20-byte checksum that sits at its end.
        if (data.length < SHA1_DIGEST_SIZE) {
            I18NException.throwIllegalArgumentException(strings[22]);
            // don't even have enough data for the checksum
        }

        if (iv == null) {
            iv = ZERO_IV;
        }

        byte[] kR = null, kI = null;//kR=The key to be used for the encrypted part,kI=The key to be used for the checksum
        try {
            // The specifier is usage big-endian in bytes 0 to 3 plus a selector; for usage 2 it
            // becomes 00 00 00 02 AA for the cipher subkey and 00 00 00 02 55 for the MAC subkey.
            byte[] keySpecifier = new byte[5];
            intToBytesMSBF(usage, keySpecifier);//Usage into the first four bytes

            // Everything before the last 20 bytes is ciphertext: a 44-byte input gives 24 bytes of
            // ciphertext and 20 of checksum.
            int dataLen = data.length - SHA1_DIGEST_SIZE;
            byte[] encData = new byte[dataLen];
            System.arraycopy(data, 0, encData, 0, dataLen);//Extracts the encrypted section

            keySpecifier[4] = KD_ENCRYPTION;//Cipher
            kR = deriveKey(key, keySpecifier);
            // The result holds confounder, data and padding together; the MAC was computed over
            // this whole buffer, so nothing may be stripped before verification.
            byte[] paddedPlainText = des3encrypt(encData, iv, kR, Cipher.DECRYPT_MODE); //Parsing ciphertext

            byte[] encChksum = new byte[SHA1_DIGEST_SIZE];
            System.arraycopy(data, dataLen, encChksum, 0, encChksum.length);//Parse Hash

            keySpecifier[4] = KD_INTEGRITY;//HMAC
            kI = deriveKey(key, keySpecifier);
            byte[] chksum = hmacSha1(paddedPlainText, kI);//local calculation of the hash value

            // Compares the received checksum with one recomputed under the integrity subkey; on a
            // mismatch no plaintext is stored.
            if (!MessageDigest.isEqual(chksum, encChksum)) {
                debug(DES3 + strings[26]);
                debug(DES3 + strings[23]
                        + new HexDumpEncoder().encodeBuffer(encChksum));
                throw new KrbApErrException(Krb5.KRB_AP_ERR_BAD_INTEGRITY);
            }
            // Guards the copy below, since a buffer shorter than one block cannot even contain the
            // confounder.
            if (paddedPlainText.length < BLOCK_SIZE) {
                throw new KrbApErrException(Krb5.KRB_AP_ERR_BAD_INTEGRITY, strings[25]);
            }
            // Drops only the 8-byte confounder; zero padding added by encrypt stays, so 13
            // encrypted bytes come back as 16.
            byte[] plainText = new byte[paddedPlainText.length - BLOCK_SIZE];//Extracting plaintext
            System.arraycopy(paddedPlainText, BLOCK_SIZE, plainText, 0, plainText.length);
            decrypted = plainText;
            debug(DES3 + strings[21]);
            debug(new HexDumpEncoder().encode(decrypted));

        } catch (KrbCryptoException e) {
            // Crypto exceptions pass through unchanged; any other exception is wrapped in
            // KrbCryptoException carrying its text.
            throw e;
        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        } finally {
            // Zeroes both derived subkeys on every exit path, whether the call returns or throws.
            if (kR != null)
                Arrays.fill(kR, (byte) 0);
            if (kI != null)
                Arrays.fill(kI, (byte) 0);
        }
        return decrypted;
    }

    /*
     * Encrypt the data with a random confounder, using a zero IV.
     * 
     * @param data the data to encrypt
     */
    @Override
    public final byte[] encrypt(byte[] data, byte[] key, int usage)
            throws KrbCryptoException {
        // Passes a null IV, which the full overload replaces with ZERO_IV.
        return encrypt(data, key, null, usage);
    }

    @Override
    public final byte[] encrypt(byte[] data, byte[] key, byte[] iv, int usage)
            throws KrbCryptoException {
        /*
         * - Confounder : random 8 bytes. - Plaintext : data to be encrypted. - Padding : padding plaintext to make length
         * of padded plaintext a multiple of 8. - Padded plaintext = 8 + plain text + padding - Encrypted data : encrypt
         * padded plaintext. - Checksum = hmac-sha1(padded plaintext). - Encrypted message = encrypted data + checksum.
         */

        debug(DES3 + strings[28] + usage);
        checkInputs(data, key, iv, usage);

        if (iv == null) {
            iv = ZERO_IV;
        }
        byte[] kR = null, kI = null;//kR=The key to be used for the encrypted part,kI=The key to be used for the checksum
        try {
            // Both subkeys come from the same base key and usage and differ only in the fifth
            // specifier byte.
            byte[] keySpecifier = new byte[5];
            intToBytesMSBF(usage, keySpecifier);

            keySpecifier[4] = KD_ENCRYPTION;
            kR = deriveKey(key, keySpecifier);
            keySpecifier[4] = KD_INTEGRITY;
            kI = deriveKey(key, keySpecifier);

            // Pads up to the next multiple of 8: 13 bytes give 13 % 8 = 5, hence 3 pad bytes; 16
            // bytes give none.
            int padSize = (data.length % BLOCK_SIZE > 0)
                    ? BLOCK_SIZE - (data.length % BLOCK_SIZE)
                    : 0;//Calculate the padding length
            // Buffer layout is confounder, data, then padding: 8 + 13 + 3 = 24 bytes for 13 bytes
            // of data.
            byte[] confounder = Confounder.bytes(BLOCK_SIZE);//Random confounder with length of 8
            byte[] paddedPlainText = new byte[confounder.length + data.length
                    + padSize];

            System.arraycopy(confounder, 0, paddedPlainText, 0,
                    confounder.length);//Fill random sequence
            System.arraycopy(data, 0, paddedPlainText, confounder.length,
                    data.length);//Fill plaintext data
            //Zero the padding
            if (padSize != 0) {
                Arrays.fill(paddedPlainText, confounder.length + data.length, paddedPlainText.length, (byte) 0);
            }

            byte[] encData = des3encrypt(paddedPlainText,
                    iv, kR, Cipher.ENCRYPT_MODE);//Encrypt
            // The MAC covers the padded plaintext, not the ciphertext, which is why decrypt has to
            // decrypt before it can verify.
            byte[] chksum = hmacSha1(paddedPlainText, kI);//Generate hmac-sha1 hash value
            
            // Output is ciphertext followed by the 20-byte checksum, 24 + 20 = 44 bytes for 13
            // bytes of data.
            byte[] output = new byte[encData.length + chksum.length];//Generate ciphertext
            System.arraycopy(encData, 0, output, 0, encData.length);
            System.arraycopy(chksum, 0, output, encData.length, chksum.length);
            debug(DES3 + strings[27]);
            debug(new HexDumpEncoder().encode(output));
            return output;
        } catch (KrbCryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        } finally {
            if (kR != null)
                Arrays.fill(kR, (byte) 0);
            if (kI != null)
                Arrays.fill(kI, (byte) 0);
        }
    }

    /**
     * Shared argument checks for the usage-taking encrypt and decrypt; a null IV is allowed and
     * later replaced by ZERO_IV.
     */
    private void checkInputs(byte[] data, byte[] key, byte[] iv, int usage) {
        if (data == null) {
            I18NException.throwIllegalArgumentException(strings[7]);
        }
        if (key == null) {
            I18NException.throwIllegalArgumentException(strings[10]);
        }
        if (key.length != KEY_SIZE) {// 3-key 3-des
            I18NException.throwIllegalArgumentException(strings[9], new Integer[] {
                    new Integer(KEY_SIZE), new Integer(key.length) });
        }
        if ((iv != null) && (iv.length != BLOCK_SIZE)) {
            I18NException.throwIllegalArgumentException(strings[8], new Integer[] {
                    new Integer(BLOCK_SIZE), new Integer(iv.length) });
        }

        // no check for usage
    }

    /**
     * Runs one whole-buffer operation in the given Cipher mode with the cipher and key algorithm
     * named in the table; encrypt, decrypt and deriveKey all go through it, and every failure
     * surfaces as KrbCryptoException.
     */
    public static final byte[] des3encrypt(byte[] data,
                                           byte[] iv,
                                           byte[] key,
                                           int mode) throws KrbCryptoException {
        try {
            Cipher cipher = Cipher.getInstance(strings[18]);
            Key k = new SecretKeySpec(key, strings[19]);
            byte[] vector;
            // A null IV means ZERO_IV, which is how deriveKey gets its zero-IV block encryptions.
            if (iv == null) {
                vector = ZERO_IV;
            } else {
                vector = iv;
            }
            cipher.init(mode, k, new IvParameterSpec(vector),
                    new SecureRandom());

            byte[] output = cipher.doFinal(data);
            debug(DES3 + strings[20]);
            return output;

        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }
    }

    /*
     * Calculate hmac-sha1(message) with the key. If the output length is not equal to SHA1_DIGEST_SIZE, throw
     * KrbCryptoException.
     * 
     * @param message the data to be calculated.
     * 
     * @param key the hmac key.
     */
    static final byte[] hmacSha1(byte[] message, byte[] key)
            throws KrbCryptoException {
        byte[] chksum = null;
        try {
            // Builds and keys a fresh Mac on every call, so no state carries over between
            // checksums.
            Mac mac = Mac.getInstance(strings[6]);
            Key k = new SecretKeySpec(key, strings[3]);
            mac.init(k);
            mac.update(message);
            chksum = mac.doFinal();
        } catch (Exception e) {
            throw new KrbCryptoException(e.toString(), true);
        }

        // Protects the fixed 20-byte split that decrypt and encrypt rely on.
        if (chksum.length != SHA1_DIGEST_SIZE) {
            throw new KrbCryptoException(strings[4], new Integer[] {
                    new Integer(chksum.length), new Integer(SHA1_DIGEST_SIZE) });
            // checksum must be SHA1_DIGEST_SIZE
        }
        debug(DES3 + strings[5]);

        debug(new HexDumpEncoder().encode(chksum));
        return chksum;
    }

    /**
     * Writes val big-endian into data[0..3] and leaves later bytes alone, so callers can set byte
     * 4 on their own; 258 gives 00 00 01 02.
     */
    static final void intToBytesMSBF(int val, byte[] data) {
        data[0] = (byte) (val >>> 24);
        data[1] = (byte) (val >>> 16);
        data[2] = (byte) (val >>> 8);
        data[3] = (byte) val;
    }

    /**
     * Same big-endian encoding into a new 4-byte array, used by deriveKey(byte[], int).
     */
    private static final byte[] intToBytesMSBF(int val) {
        byte[] buf = new byte[4];
        buf[0] = (byte) (val >>> 24);
        buf[1] = (byte) (val >>> 16);
        buf[2] = (byte) (val >>> 8);
        buf[3] = (byte) val;
        return buf;
    }

    public static final byte[] stringToKey(String password)
            throws KrbCryptoException {
        if (password == null)
            I18NException.throwIllegalArgumentException(strings[29]);
        // Folds the password text to 21 bytes, expands them to a 24-byte key with makeKey, then
        // derives the final key from that with the KERBEROS constant.
        byte[] input = new NFold(password).fold(NFOLD_SIZE);
        byte[] foldedKey = makeKey(input);
        return deriveKey(foldedKey, KERBEROS);
    }

    public static final byte[] stringToKey(String password, String salt)
            throws KrbCryptoException {
        // A null salt means the password alone; otherwise the salt string is appended, so password
        // "ab" with salt "cd" folds "abcd".
        if (salt == null)
            return stringToKey(password);
        else {
            return stringToKey(password + salt);
        }
    }

    /*
     * @param usage algorithm's key derivation constant.
     * 
     * @param key base key
     */
    public static final byte[] deriveKey(byte[] key, String usage)
            throws KrbCryptoException {
        if (usage == null) {
            I18NException.throwIllegalArgumentException(strings[0]);
        }
        byte[] derivationConstant1 = null;
        try {
            // Picks one of two charsets by whether the platform default is EBCDIC, and falls back
            // to the default charset if that encoding throws.
            if (com.ibm.security.krb5.internal.util.DefaultCharset.isEbcdic()) {
                derivationConstant1 = usage.getBytes(strings[2]);
            } else {
                derivationConstant1 = usage.getBytes(strings[1]);
            }
        } catch (Exception e) {
            derivationConstant1 = usage.getBytes();
        }
        return deriveKey(key, derivationConstant1);
    }

    /*
     * @param usage algorithm's key derivation constant.
     * 
     * @param key base key
     */
    public static final byte[] deriveKey(byte[] key, int usage)
            throws KrbCryptoException {
        // The 4-byte usage is not one block long, so deriveKey n-folds it up to 8 bytes.
        return deriveKey(key, intToBytesMSBF(usage));
    }

    /*
     * @param derivationConstant algorithm's key derivation constant.
     * 
     * @param basekey base key
     * 
     * pre-condition: key.length == KEY_SIZE
     */
    public static final byte[] deriveKey(byte[] basekey,
                                         byte[] derivationConstant)
            throws KrbCryptoException {
        if (basekey == null) {
            I18NException.throwIllegalArgumentException(strings[14]);
        }
        if (derivationConstant == null) {
            I18NException.throwIllegalArgumentException(strings[11]);

        }
        if (basekey.length != KEY_SIZE) {
            I18NException.throwIllegalArgumentException(strings[13], new Integer[] {
                    new Integer(KEY_SIZE), new Integer(basekey.length) });

        }
        byte[] result = new byte[NFOLD_SIZE];
        byte[] k1 = null;
        byte[] Ki = null;
        // An 8-byte constant is used as is and any other length is n-folded to one block; copying
        // into a fresh array keeps the loop, which overwrites usage, from changing the caller's
        // array.
        byte[] usage = (derivationConstant.length == BLOCK_SIZE) ? new byte[BLOCK_SIZE]
                : new NFold(derivationConstant).fold(BLOCK_SIZE);

        if (derivationConstant.length == BLOCK_SIZE) {
            System.arraycopy(derivationConstant, 0, usage, 0, BLOCK_SIZE);
        }

        // Chains encryptions under the base key with a zero IV, each output becoming the next
        // input: offsets 0 and 8 take 8 bytes each and offset 16 takes the last 5, so three
        // encryptions fill 21 bytes.
        for (int offset = 0; offset < NFOLD_SIZE; offset += BLOCK_SIZE) {
            k1 = des3encrypt(usage, null, basekey, Cipher.ENCRYPT_MODE);
            if (NFOLD_SIZE - offset <= BLOCK_SIZE) {
                System.arraycopy(k1, 0, result, offset, NFOLD_SIZE - offset);
                break;
            } else {
                System.arraycopy(k1, 0, result, offset, BLOCK_SIZE);
            }
            System.arraycopy(k1, 0, usage, 0, BLOCK_SIZE);
        }
        // Clears the last cipher block and the chained input once the 21 bytes are collected.
        Arrays.fill(k1, (byte) 0);
        Arrays.fill(usage, (byte) 0);
        // Expands the 21 derived bytes to a 24-byte key.
        Ki = makeKey(result);
        debug(DES3 + strings[12]);
        return Ki;
    }

    /*
     * Make a des-3-key from the input kb, res = key array of KEY_SIZE bytes
     * 
     * @param kb 168-bit input key data
     */
    private static final byte[] makeKey(byte[] kb) {
        if (kb == null) {
            I18NException.throwIllegalArgumentException(strings[33]);
        }
        if (kb.length != NFOLD_SIZE)
            I18NException.throwIllegalArgumentException(strings[34], new Integer[] {
                    new Integer(kb.length), new Integer(NFOLD_SIZE) });
        // Spreads each 7-byte group over 8 bytes: for i = 1, kb[7..13] go to k[8..14], and k[15]
        // takes bit 0 of k[8] into bit 1 up to bit 0 of k[14] into bit 7; DesKeyParity.setParity
        // is then applied to the group at k[8].
        byte[] k = new byte[KEY_SIZE];

        // why 3 because of the three DES.
        for (int i = 0; i < 3; i++) {
            System.arraycopy(kb, i * 7, k, i * 8, 7);
            k[i * 8 + 7] = (byte) (((k[i * 8] & 0xff & 1) << 1) | ((k[i * 8 + 1] & 0xff & 1) << 2)
                    | ((k[i * 8 + 2] & 0xff & 1) << 3) | ((k[i * 8 + 3] & 0xff & 1) << 4)
                    | ((k[i * 8 + 4] & 0xff & 1) << 5) | ((k[i * 8 + 5] & 0xff & 1) << 6) | ((k[i * 8 + 6] & 0xff & 1) << 7));
            DesKeyParity.setParity(k, i * 8);
        }
        return k;
    }

    private static void debug(String message) {
        // Prints only when debugging was on at class load, prefixed with the current thread name.
        if (DEBUG) {
            System.out.println(strings[30] + Thread.currentThread().getName()
                    + strings[31] + message);
        }
    }

    /**
     * Copied once at class initialization, before the static block below runs.
     */
    private static final boolean DEBUG = Krb5.DEBUG;

    /**
     * Prefix for debug messages, set by the static initializer.
     */
    private static String DES3;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        // Decodes every table entry once at class load; methods look strings up by position, so
        // entries must keep their order.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        DES3 = decode("");
    }

    // Undoes the XOR masking of the string constants
    private static String decode(String encoded) {
        // XORs each character with a mask that repeats every five positions, picked by i % 5, and
        // interns the result; applying it twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Decoded message and algorithm-name table, filled once by the static initializer and indexed
     * throughout the class.
     */
    private static final String strings[];

}
