package com.ibm.security.jgss.i18n;

import java.util.ResourceBundle;

/**
 * I18NResource is the superclass of the classes which load internationalized
 * Strings, such as PropertyResource.
 */
public abstract class I18NResource {

    /**
     * Returns the bundle to use for searching property tables
     */
    public abstract ResourceBundle getBundle();

    /**
     * Returns the prefix to use preprended to key
     */
    public abstract String getPrefix();

    /**
     * Returns the file to use
     */
    public abstract String getFile();

    /**
     * Returns the localized String of the key
     */
    public abstract String getString(String key);

    /**
     * Returns the localized String of the key formatted with the arguments
     */
    public abstract String getFormattedString(String key, Object[] arguments);

} // class I18NResource
