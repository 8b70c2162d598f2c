/*
 * Turns resource keys into localized messages and throws them as the requested exception type, so
 * callers can raise errors in one call. Every method ends by throwing and never returns normally.
 * Messages come from PropertyResource, which puts the resource's prefix in front of the key, looks
 * the result up in a bundle shared by every instance, and formats it with MessageFormat when
 * arguments are given. Changing the locale through PropertyResource.setLocale therefore changes
 * the messages every method here produces. A missing key makes the bundle throw
 * MissingResourceException before the intended exception is built.
 */
package com.ibm.security.jgss.i18n;

import java.io.IOException;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import org.ietf.jgss.GSSException;

/**
 * I18NException is the class which deals with throwing different types of class
 * dependent upon where error occurs
 */
final public class I18NException {

    // exception property resource for exceptions
    public final static PropertyResource epr = PropertyResource
                                                               .getExceptionInstance();

    // throws Exception
    public static void throwException(String key, Object[] parameters)
                                                                      throws Exception {
        // epr is the exception instance, so its prefix goes in front of key. For example, a bundle
        // value "Bad {0} of {1}" with parameters {"x", 3} becomes "Bad x of 3".
        throw new Exception(epr.getFormattedString(key, parameters));
    }

    // throws Exception
    public static void throwException(String key) throws Exception {
        // The value is used verbatim with no MessageFormat pass, so placeholders such as {0} stay
        // in the text.
        throw new Exception(epr.getString(key));
    }

    // throws Exception
    public static void throwException(PropertyResource pr, String key,
                                      Object[] parameters) throws Exception {
        // The caller's resource supplies its own prefix, so the same key can resolve to a
        // different entry, though the lookup still uses the one shared bundle.
        throw new Exception(pr.getFormattedString(key, parameters));
    }

    // throws Exception
    public static void throwException(PropertyResource pr, String key)
                                                                      throws Exception {
        throw new Exception(pr.getString(key));
    }

    // throws GSSException
    public static void throwGSSException(int ecode1, int ecode2, String key,
                                         Object[] parameters)
                                                             throws GSSException {
        // In the GSSException constructor, ecode1 is the major code and ecode2 the minor code, and
        // the looked-up text becomes the minor-status string.
        throw new GSSException(ecode1, ecode2, epr.getFormattedString(key,
                                                                      parameters));
    }

    // throws GSSException
    public static void throwGSSException(int ecode1, int ecode2, String key)
                                                                            throws GSSException {
        // Also the target of the non-literal branch of the boolean overload below.
        throw new GSSException(ecode1, ecode2, epr.getString(key));
    }

    // throws GSSException
    public static void throwGSSException(PropertyResource pr, int ecode1,
                                         int ecode2, String key,
                                         Object[] parameters)
                                                             throws GSSException {
        // Same as the key-based form, except the prefix comes from pr instead of epr.
        throw new GSSException(ecode1, ecode2, pr.getFormattedString(key,
                                                                     parameters));
    }

    // throws GSSException
    public static void throwGSSException(PropertyResource pr, int ecode1,
                                         int ecode2, String key)
                                                                throws GSSException {
        throw new GSSException(ecode1, ecode2, pr.getString(key));
    }

    // throws GSSException
    public static void throwGSSException(int ecode1, int ecode2, String errmsg,
                                         boolean literal) throws GSSException {
        // a literal message is used as is
        if (literal) {
            // The text is passed through as the message with no bundle lookup, so a message that
            // is not a key cannot cause MissingResourceException.
            throw new GSSException(ecode1, ecode2, errmsg);
        }
        else {
            // otherwise the message is looked up as a key
            throwGSSException(ecode1, ecode2, errmsg);
        }
    }

    // throws IllegalArgumentException
    public static void throwIllegalArgumentException(String key)
                                                                throws IllegalArgumentException {
        // IllegalArgumentException is unchecked, so callers can use this without declaring
        // anything.
        throw new IllegalArgumentException(epr.getString(key));
    }

    // throws IllegalArgumentException
    public static void throwIllegalArgumentException(String key, Object[] parameters)
                                                                            throws IllegalArgumentException {
        // Null parameters mean the raw bundle value is used, unformatted.
        if (parameters != null) {
            throw new IllegalArgumentException(epr.getFormattedString(key, parameters));
        }

        throw new IllegalArgumentException(epr.getString(key));
    }

    // throws IllegalArgumentException
    public static void throwIllegalArgumentException(PropertyResource pr,
                                                     String key, Object[] parameters)
                                                                            throws IllegalArgumentException {
        // Same null rule as the key-only overload, with the prefix taken from pr.
        if (parameters != null) {
            throw new IllegalArgumentException(pr.getFormattedString(key, parameters));
        }

        throw new IllegalArgumentException(pr.getString(key));
    }

    // throws IllegalArgumentException
    public static void throwIllegalArgumentException(PropertyResource pr,
                                                     String key)
                                                                throws IllegalArgumentException {
        // A null key goes to the bundle unprefixed, and ResourceBundle rejects it with
        // NullPointerException.
        throw new IllegalArgumentException(pr.getString(key));
    }

    // throws SecurityException
    public static void throwSecurityException(String key)
                throws SecurityException {
        // The message uses the exception prefix, like all single-key forms that take no resource
        // argument.
        throw new SecurityException(epr.getString(key));
    }

    // throws LoginException
    public static void throwLoginException(String key) throws LoginException {
        // LoginException comes from the JAAS login API, so it suits callers that fail during a
        // login step.
        throw new LoginException(epr.getString(key));
    }

    // throws LoginException
    public static void throwLoginException(String key, Object[] parameters)
                                                                  throws LoginException {
        // Only non-null parameters are run through MessageFormat; otherwise the stored text is
        // used as is.
        if (parameters != null) {
            throw new LoginException(epr.getFormattedString(key, parameters));
        }

        throw new LoginException(epr.getString(key));
    }

    // throws FailedLoginException
    public static void throwFailedLoginException(String key)
                                                            throws FailedLoginException {
        // FailedLoginException is a subclass of LoginException, so callers that catch
        // LoginException also catch this.
        throw new FailedLoginException(epr.getString(key));
    }

    // throws FailedLoginException
    public static void throwFailedLoginException(String key, Object[] parameters)
                                                                            throws FailedLoginException {
        // Same formatting choice as throwLoginException with parameters.
        if (parameters != null) {
            throw new FailedLoginException(epr.getFormattedString(key, parameters));
        }

        throw new FailedLoginException(epr.getString(key));
    }

    // throws NumberFormatException
    public static void throwNumberFormatException(String key)
                                                             throws NumberFormatException {
        // Raised from the helper, the message is the localized text and not the offending input.
        throw new NumberFormatException(epr.getString(key));
    }

    // throws UnsupportedOperationException
    public static void throwUnsupportedOperationException(String key)
                                                                            throws UnsupportedOperationException {
        // Unchecked, so the throws clause is informational only.
        throw new UnsupportedOperationException(epr.getString(key));
    }

    // throws IOException
    public static void throwIOException(String key) throws IOException {
        // IOException is checked, so callers must declare or catch it.
        throw new IOException(epr.getString(key));
    }

    // throws IOException
    public static void throwIOException(String key, Object[] parameters)
                    throws IOException {
        // With parameters, their values are placed into the pattern, e.g. {0} is replaced by
        // parameters[0].
        if (parameters != null) {
            throw new IOException(epr.getFormattedString(key, parameters));
        }

        throw new IOException(epr.getString(key));
    }

    // throws RuntimeException
    public static void throwRuntimeException(String key) {
        // There is no throws clause because RuntimeException is unchecked.
        throw new RuntimeException(epr.getString(key));
    }

    // throws IllegalStateException
    public static void throwIllegalStateException(String key)
                                                             throws IllegalStateException {
        // Single-key form: the raw localized value with no argument substitution.
        throw new IllegalStateException(epr.getString(key));
    }


    // throws IllegalStateException
    public static void throwIllegalStateException(String key,
                                                  Object[] parameters)
                                                                      throws IllegalStateException {
        // Null parameters skip formatting, matching the other parameter overloads.
        if (parameters != null) {
            throw new IllegalStateException(epr.getFormattedString(key,
                                                                   parameters));
        }
        throw new IllegalStateException(epr.getString(key));
    }

    /**
     * Like the two-argument form, but it also records the underlying failure as the exception's
     * cause.
     */
    public static void throwFailedLoginException(String key,
                                                 Object[] parameters,
                                                 Throwable cause)
                                                                 throws FailedLoginException {
        // The exception is built first and thrown later so the cause can be attached before it
        // leaves.
        FailedLoginException e;
        if (parameters != null) {
            e = new FailedLoginException(epr.getFormattedString(key, parameters));
        } else {
            e = new FailedLoginException(epr.getString(key));
        }

        // FailedLoginException has no constructor that takes a cause, so initCause attaches it; a
        // null cause leaves the exception without one.
        e.initCause(cause);
        throw e;
    }
}
