/*
 * Tests PropertyResource lookup, argument formatting and locale switching against the general and
 * exception bundles. It also tests I18NException's helpers, which build the named exception type
 * from a key.
 */
package com.ibm.security.jgss.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.ietf.jgss.GSSException;
import org.junit.Test;

public class PropertyResourceTest {

    // the masked keys are all the empty key, whose value shows the format arguments
    @Test
    public void looksUpAndFormatsMessages() {
        PropertyResource general = PropertyResource.getGeneralInstance();
        assertEquals("{0} {1} {2}", general.getString(""));
        // Each placeholder takes the argument at its index: a, 7, c.
        assertEquals("a 7 c", general.getFormattedString("", new Object[] { "a", 7, "c" }));
        assertEquals("Clock skew too great", PropertyResource.getExceptionInstance().getString("KRB_AP_ERR_SKEW"));
    }

    @Test
    public void setsTheLocale() {
        try {
            // A null locale is rejected with IllegalArgumentException.
            PropertyResource.setLocale(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // setLocale is static, so it affects every instance fetched afterwards.
        PropertyResource.setLocale(Locale.FRENCH);
        PropertyResource resource = PropertyResource.getExceptionInstance();
        assertEquals(Locale.FRENCH, resource.getLocale());
        // Under the French locale this lookup is still expected to give the English text.
        assertEquals("Message out of order", resource.getString("KRB_AP_ERR_BADORDER"));
    }

    @Test
    public void throwsTheNamedTypeWithTheMessage() throws Exception {
        try {
            // Two arguments fill three placeholders, so the unfilled {2} stays literal.
            I18NException.throwIllegalArgumentException("", new Integer[] { 24, 5 });
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("24 5 {2}", e.getMessage());
        }
        try {
            // With true the key itself becomes the minor string; with false, as below, it is
            // looked up and becomes "Generic error".
            I18NException.throwGSSException(GSSException.FAILURE, 0, "KRB_ERR_GENERIC", true);
            fail();
        } catch (GSSException e) {
            assertEquals("KRB_ERR_GENERIC", e.getMinorString());
        }
        try {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "KRB_ERR_GENERIC", false);
            fail();
        } catch (GSSException e) {
            assertEquals("Generic error", e.getMinorString());
        }
    }
}
