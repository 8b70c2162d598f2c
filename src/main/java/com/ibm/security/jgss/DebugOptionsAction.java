package com.ibm.security.jgss;

import java.security.PrivilegedAction;

// Reads the debug options of Debug: the system property named after this package, null when unset.
class DebugOptionsAction implements PrivilegedAction {
    /**
     * Returns a String or null; callers of this raw PrivilegedAction must cast the result.
     */
    public Object run() {
        return System.getProperty("com.ibm.security.jgss.debug");
    }
}
