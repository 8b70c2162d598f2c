package com.ibm.security.krb5.internal.util;

// Tells the platform's default charset apart.
public final class DefaultCharset {

    // true where the default charset is not ASCII-based, as on an EBCDIC platform
    public static boolean isEbcdic() {
        // Uses the platform default charset, where ASCII-based charsets encode "A" as 0x41.
        return "A".getBytes()[0] != 0x41;
    }
}
