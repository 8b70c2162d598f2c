/*
 * Tests Debug's category switches and its output by capturing what it prints to System.out. The
 * tests expect a new Debug to have the application category on and the context category off. set
 * and unset switch single categories.
 */
package com.ibm.security.jgss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DebugTest {

    private String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush sends each print to the buffer at once, and the finally restores System.out
        // even when the action throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void tracesTheCategoriesThatAreOn() {
        Debug debug = new Debug();
        assertTrue(debug.on(Debug.OPTS_CAT_APPLICATION));
        assertTrue(printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, "hello")).contains("hello"));
        assertEquals("", printed(() -> debug.out(Debug.OPTS_CAT_CONTEXT, "hidden")));
        // Byte buffers print as uppercase hex pairs separated by spaces.
        assertTrue(printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, new byte[] { 0x4b, 0x35 })).contains("4B 35"));

        debug.set(Debug.OPTS_CAT_CONTEXT);
        assertTrue(printed(() -> debug.out(Debug.OPTS_CAT_CONTEXT, "shown")).contains("shown"));
        debug.unset(Debug.OPTS_CAT_CONTEXT);
        assertEquals("", printed(() -> debug.out(Debug.OPTS_CAT_CONTEXT, "hidden")));
        // OPTS_OFF also silences categories that were on, not only a single one.
        debug.set(Debug.OPTS_OFF);
        assertEquals("", printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, "hidden")));
    }

    @Test
    public void handlesEmptyAndNullBuffers() {
        Debug debug = new Debug();
        // A null buffer still prints a line ending in the line separator, and an empty buffer
        // prints a line that names the current thread.
        assertTrue(printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, (byte[]) null)).endsWith(System.lineSeparator()));
        assertTrue(printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, new byte[0])).contains(Thread.currentThread().getName()));
        assertTrue(debug.on(Debug.OPTS_CAT_APPLICATION));
    }
}
