package com.ibm.security.jgss.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is an implementation of I18NResource which deals with internationalized
 * String loading using a property table.
 * 
 */
final public class PropertyResource extends I18NResource {

    public static final String PROPERTIES_FILE;

    private static PropertyResource exceptionInstance = null;
    private static PropertyResource generalInstance = null;
    // static resource bundle and locale 
    private static ResourceBundle bundle = null;
    private static Locale locale = null;

    // general prefix 
    private String prefix = null;

    private static final String strings[];

    static {
        PROPERTIES_FILE = decode("");

        String tmp[] = new String[5];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        strings = tmp;

        bundle = ResourceBundle.getBundle(decode(""));
        locale = bundle.getLocale();
    }

    // stored strings are masked with a repeating five-value XOR key
    private static String decode(String s) {
        char[] array = s.toCharArray();

        for (int index = 0; index < array.length; index = index + 1) {
            int mask;
            switch (index % 5) {
                case 0 :
                    mask = 18;
                    break;
                case 1 :
                    mask = 68;
                    break;
                case 2 :
                    mask = 124;
                    break;
                case 3 :
                    mask = 62;
                    break;
                default :
                    mask = 3;
                    break;
            }

            array[index] = (char) (array[index] ^ mask);
        }

        return new String(array).intern();
    }

    private PropertyResource() {
    }

    /**
     * Constructor for PropertyResource
     */
    private PropertyResource(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Sets default locale. If locale is the same as already set nothing is
     * performed. Otherwise, bundle is reset using the passed in locale.
     * 
     * @param l
     *            the locale to be set
     */
    public static synchronized void setLocale(Locale l) {

        // shouldn't pass in a null localte - exception
        if (l == null)
            throw new IllegalArgumentException(strings[1]);

        // if already equal to passed in locale - return
        if (locale.equals(l))
            return;

        // set locale to passed in locale and reset bundle
        locale = l;
        bundle = ResourceBundle.getBundle(strings[2], locale);
    }

    /**
     * Gets the general instance of this class
     */
    public static synchronized PropertyResource getGeneralInstance() {

        // only want one instance of this class
        if (generalInstance != null)
            return generalInstance;

        // create only once a singleton
        generalInstance = new PropertyResource(strings[0]);

        return generalInstance;
    }

    /**
     * Gets the exception instance of this class
     */
    public static synchronized PropertyResource getExceptionInstance() {

        // only want one instance of this class
        if (exceptionInstance != null)
            return exceptionInstance;

        // create only once a singleton
        exceptionInstance = new PropertyResource(strings[3]);

        return exceptionInstance;
    }

    /**
     * Returns the bundle to use for searching property tables
     * 
     * @return ResourceBundle to use for search property tables
     */
    @Override
    public ResourceBundle getBundle() {

        return bundle;
    }

    public Locale getLocale() {

        return (Locale) locale.clone();
    }

    /**
     * Returns the prefix to use preprended to key
     * 
     * @return String to use as prefix
     */
    @Override
    public String getPrefix() {

        return prefix;
    }

    /**
     * Returns the file to use
     * 
     * @return String name of file
     */
    @Override
    public String getFile() {

        return strings[4];
    }

    /**
     * This method loads the property table using the current bundle
     * 
     * @param key
     *            the key to use to lookup value
     * 
     * @return String localized string
     */
    @Override
    public String getString(String key) {

        String skey;

        // if prefix is not null create search key
        if ((prefix != null) && (key != null))
            skey = prefix + key;
        else
            // otherwise set to key
            skey = key;

        return bundle.getString(skey);
    }

    // getString(String)

    /**
     * This method loads the property table using the current bundle
     * 
     * @param key
     *            the key to use to lookup value
     * @param arguments
     *            the arguments to format the value with
     * 
     * @return String localized string
     */
    @Override
    public String getFormattedString(String key, Object[] arguments) {

        String skey;

        // if prefix is not null create search key
        if ((prefix != null) && (key != null))
            skey = prefix + key;
        else
            // otherwise set to key
            skey = key;

        // convert key to string
        String value = bundle.getString(skey);

        if (arguments == null)
            return value;

        // format message according to parameters
        return MessageFormat.format(value, arguments);
    }

    // getFormattedString(String, Object[])

} // class PropertyResource
