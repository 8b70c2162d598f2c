// Stand-in for com.ibm.misc.HexDumpEncoder, a class of the platform's runtime that Maven Central
// does not serve: it hands the hex dump on to commons-io's HexDump.
package com.ibm.misc;

import java.io.IOException;

import org.apache.commons.io.HexDump;

public class HexDumpEncoder {

    // Returns the hex dump of the bytes; an empty buffer dumps to an empty String
    public String encodeBuffer(byte[] buffer) {
        StringBuilder dump = new StringBuilder();
        try {
            if (buffer.length > 0) {
                HexDump.dump(buffer, dump);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return dump.toString();
    }

    public String encode(byte[] buffer) {
        return encodeBuffer(buffer);
    }
}
