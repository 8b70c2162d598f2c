/*
 * Debug keeps a bit set of enabled trace categories and prints text lines or hex dumps to standard
 * output only for categories that are on. The set comes either from a BitSet given to the
 * constructor or from a static option string, which the static initializer reads in a privileged
 * action and loadOptions splits into tokens. The static initializer first fills two lookup tables
 * by passing constants through toChars and then fromChars: strings holds separators, keywords and
 * message prefixes, and categories holds output labels indexed by category number. OPTS_ALL works
 * as a wildcard. set(OPTS_OFF) empties the set, and a failure while printing also resets options
 * to empty, which silences later output.
 */
package com.ibm.security.jgss;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.PropertyResource;

import java.security.AccessController;
import java.util.BitSet;
import java.util.StringTokenizer;

public class Debug {
    /**
     * Each OPTS value is a bit index into options and an index into categories. OPTS_OFF is
     * treated as a command by set, unset and out, not as a category to print.
     */
    public static final int OPTS_ALL = 1;
    public static final int OPTS_OFF = 2;
    public static final int OPTS_CAT_APPLICATION = 3;
    public static final int OPTS_CAT_CONTEXT = 4;
    public static final int OPTS_CAT_CREDENTIAL = 5;
    public static final int OPTS_CAT_MARSHAL = 6;
    public static final int OPTS_CAT_MIC = 7;
    public static final int OPTS_CAT_PROVIDER = 8;
    public static final int OPTS_CAT_WRAP = 9;
    public static final int OPTS_CAT_UNMARSHAL = 10;
    public static final int OPTS_CAT_QOP = 11;
    /**
     * There is one bit per category number. The size 12 matches bitSetSize and the length of
     * categories, so OPTS_CAT_QOP (11) is the highest index that has a label.
     */
    private BitSet options = new BitSet(12);
    /**
     * Each Debug instance has its own encoder, which only the byte[] form of out uses.
     */
    private HexDumpEncoder hexEncoder = new HexDumpEncoder();
    /**
     * This is set once during class loading. It is null when no option value is returned or when
     * the privileged read throws, and loadOptions then turns on only OPTS_CAT_APPLICATION.
     */
    private static String debugOptions;
    /**
     * This text is printed just before the process exits when loadOptions meets the strings[10]
     * keyword.
     */
    private static String debugTarget;
    /**
     * There are 39 entries, read by fixed index. They serve as token separators, option keywords,
     * error prefixes and lookup keys for localized text.
     */
    private static final String[] strings;
    private static final String[] categories;
    /**
     * Every reset of options uses this size to build a fresh, empty set.
     */
    private final int bitSetSize = 12;

    /**
     * On failure it prints the strings[2] prefix and the exception, then falls back to an empty
     * set, so nothing is traced.
     */
    public Debug() {
        try {
            loadOptions();
        } catch (Exception ex) {
            System.out.println(strings[2] + ex.toString());
            this.options = new BitSet(bitSetSize);
        }
    }

    /**
     * A non-null BitSet is kept as the same object, so later changes made through the caller's
     * reference also change this Debug. A null argument falls back to the static option string.
     */
    public Debug(BitSet newOpts) {
        try {
            if (newOpts != null) {
                this.options = newOpts;
            } else {
                loadOptions();
            }
        } catch (Exception ex) {
            System.out.println(strings[0] + ex.toString());
            this.options = new BitSet(bitSetSize);
        }
    }

    /**
     * The line printed is the label, the thread name and the message. The thread name is left out
     * if the message already contains it: with thread "main" and message "main: start", the output
     * is label, two spaces, "main: start". A null message, or an enabled category with no label
     * (for example above 11 when OPTS_ALL is set), throws here, which prints strings[3] and turns
     * every category off.
     */
    public void out(int category, String message) {
        if (category == OPTS_OFF) {
            return;
        }
        String threadName = Thread.currentThread().getName();
        try {
            if (on(category)) {
                StringBuilder line = new StringBuilder().append(categories[category]).append(" ");
                if (message.indexOf(threadName) >= 0) {
                    threadName = "";
                }
                System.out.println(line.append(threadName).append(" ").append(message).toString());
                System.out.flush();
            }
        } catch (Exception ex) {
            System.out.println(strings[3] + ex.toString());
            this.options = new BitSet(bitSetSize);
        }
    }

    /**
     * Unlike the String form, this also ignores OPTS_ALL as a category. A null buffer prints the
     * label followed by strings[27] and no thread name. Any Throwable is dropped silently, but it
     * still empties options.
     */
    public void out(int category, byte[] buffer) {
        String threadName = Thread.currentThread().getName();
        if (category == OPTS_ALL || category == OPTS_OFF) {
            return;
        }
        try {
            if (on(category)) {
                if (buffer != null) {
                    String dump = this.hexEncoder.encodeBuffer(buffer);
                    System.out.println(categories[category] + " " + threadName + " " + dump);
                    System.out.flush();
                } else {
                    System.out.println(categories[category] + strings[27]);
                    System.out.flush();
                }
            }
        } catch (Throwable th) {
            this.options = new BitSet(bitSetSize);
        }
    }

    /**
     * The message argument is ignored, and the call only forwards the buffer to out.
     */
    void dump(int category, byte[] buffer, String message) {
        out(category, buffer);
    }

    /**
     * This is true when any named category bit or OPTS_ALL is set. Bit 0 and the OPTS_OFF bit are
     * not checked.
     */
    public boolean on() {
        return this.options.get(OPTS_ALL) || this.options.get(OPTS_CAT_APPLICATION) || this.options.get(OPTS_CAT_CONTEXT) || this.options.get(OPTS_CAT_CREDENTIAL) || this.options.get(OPTS_CAT_MARSHAL) || this.options.get(OPTS_CAT_MIC) || this.options.get(OPTS_CAT_PROVIDER) || this.options.get(OPTS_CAT_WRAP) || this.options.get(OPTS_CAT_UNMARSHAL) || this.options.get(OPTS_CAT_QOP);
    }

    /**
     * Because OPTS_ALL is checked as well, setting it turns on every category number. A negative
     * option makes BitSet.get throw.
     */
    public boolean on(int option) {
        return this.options.get(option) || this.options.get(OPTS_ALL);
    }

    /**
     * OPTS_OFF swaps in an empty set instead of storing bit 2. Any other value sets its bit, and
     * the BitSet grows if that value is above 11.
     */
    public void set(int option) {
        if (option == OPTS_OFF) {
            this.options = new BitSet(bitSetSize);
        } else {
            this.options.set(option);
        }
    }

    /**
     * Unsetting OPTS_ALL clears every bit, not just bit 1, while unsetting OPTS_OFF does nothing.
     */
    public void unset(int option) {
        if (option == OPTS_OFF) {
            return;
        }
        if (option == OPTS_ALL) {
            this.options = new BitSet(bitSetSize);
        } else {
            this.options.clear(option);
        }
    }

    @Override // java.lang.Object
    public String toString() {
        String str = getClass().getName() + "";
        if (this.options.get(OPTS_ALL)) {
            return str + PropertyResource.getGeneralInstance().getString(strings[28]) + "";
        }
        if (!on()) {
            return str + PropertyResource.getGeneralInstance().getString(strings[34]) + "";
        }
        if (this.options.get(OPTS_CAT_APPLICATION)) {
            str = str + strings[32];
        }
        if (this.options.get(OPTS_CAT_CONTEXT)) {
            str = str + strings[30];
        }
        if (this.options.get(OPTS_CAT_CREDENTIAL)) {
            str = str + strings[31];
        }
        if (this.options.get(OPTS_CAT_MARSHAL)) {
            str = str + strings[33];
        }
        if (this.options.get(OPTS_CAT_MIC)) {
            str = str + strings[35];
        }
        if (this.options.get(OPTS_CAT_PROVIDER)) {
            str = str + strings[29];
        }
        if (this.options.get(OPTS_CAT_WRAP)) {
            str = str + strings[36];
        }
        if (this.options.get(OPTS_CAT_UNMARSHAL)) {
            str = str + strings[37];
        }
        if (this.options.get(OPTS_CAT_QOP)) {
            str = str + strings[38];
        }
        return str + "";
    }

    /**
     * Tokens are split on the separator characters in strings[13] and compared ignoring case. Each
     * category accepts one or more keywords: wrap, mic and qop have one each; application,
     * context, marshal and unmarshal have two each; provider and credential have four each.
     * Unknown tokens are ignored.
     */
    private void loadOptions() {
        if (debugOptions == null) {
            this.options.set(OPTS_CAT_APPLICATION);
            return;
        }
        StringTokenizer st = new StringTokenizer(debugOptions, strings[13]);
        while (st.hasMoreTokens()) {
            String option = st.nextToken();
            // Order matters here. The strings[6] keyword empties the set and returns before the
            // default below, so the result stays empty. The strings[19] keyword sets OPTS_ALL and
            // ends parsing, and bits set by earlier tokens stay set.
            if (option.equalsIgnoreCase(strings[6])) {
                this.options = new BitSet(bitSetSize);
                return;
            }
            if (option.equalsIgnoreCase(strings[19])) {
                this.options.set(OPTS_ALL);
                return;
            }
            if (!option.equalsIgnoreCase(strings[11]) && !option.equalsIgnoreCase(strings[4])) {
                if (!option.equalsIgnoreCase(strings[14]) && !option.equalsIgnoreCase(strings[20])) {
                    if (option.equalsIgnoreCase(strings[22])) {
                        this.options.set(OPTS_CAT_WRAP);
                    } else if (option.equalsIgnoreCase(strings[15])) {
                        this.options.set(OPTS_CAT_MIC);
                    } else if (!option.equalsIgnoreCase(strings[25]) && !option.equalsIgnoreCase(strings[23])) {
                        if (!option.equalsIgnoreCase(strings[21]) && !option.equalsIgnoreCase(strings[16])) {
                            if (option.equalsIgnoreCase(strings[18]) || option.equalsIgnoreCase(strings[9]) || option.equalsIgnoreCase(strings[8]) || option.equalsIgnoreCase(strings[12])) {
                                this.options.set(OPTS_CAT_PROVIDER);
                            } else if (option.equalsIgnoreCase(strings[7]) || option.equalsIgnoreCase(strings[26]) || option.equalsIgnoreCase(strings[5]) || option.equalsIgnoreCase(strings[17])) {
                                this.options.set(OPTS_CAT_CREDENTIAL);
                            } else if (option.equalsIgnoreCase(strings[24])) {
                                this.options.set(OPTS_CAT_QOP);
                            } else if (option.equalsIgnoreCase(strings[10])) {
                                // This keyword prints debugTarget and ends the whole JVM with
                                // status 1 while the Debug object is still being built.
                                System.out.println(debugTarget);
                                System.out.flush();
                                System.exit(1);
                            }
                        } else {
                            this.options.set(OPTS_CAT_UNMARSHAL);
                        }
                    } else {
                        this.options.set(OPTS_CAT_MARSHAL);
                    }
                } else {
                    this.options.set(OPTS_CAT_CONTEXT);
                }
            } else {
                this.options.set(OPTS_CAT_APPLICATION);
            }
        }
        // This default is reached only when the loop runs to the end. For example, if every token
        // is unknown, only the application category is turned on.
        if (this.options.isEmpty()) {
            this.options.set(OPTS_CAT_APPLICATION);
        }
    }

    private static String implementationVersion(String className) {
        // This default is kept when any step throws, for example when the class is not found or
        // has no package or implementation version.
        String version = strings[1];
        try {
            String implementation = Class.forName(className).getPackage().getImplementationVersion();
            // indexOf("") returns 0, so this keeps the version text from its second character
            // onward.
            version = implementation.substring(implementation.indexOf("") + 1);
        } catch (Exception ex) {
        }
        return version;
    }

    // First decoding step of the masked string constants: single characters get an extra mask.
    private static char[] toChars(String s) {
        char[] temp = s.toCharArray();
        int length;
        do {
            length = temp.length;
            // An array of any length other than one is returned unchanged, and only a single
            // character gets the extra 0x72 XOR.
            if (length != 1) {
                return temp;
            }
        } while (length == 0);
        temp[0] ^= 0x72;
        return temp;
    }

    // Second decoding step: XOR every character with a repeating five-value key.
    private static String fromChars(char[] buf) {
        int i = 0;
        while (i < buf.length) {
            int key;
            // The key depends on position modulo 5. For example, index 7 gives 7 % 5 = 2, so that
            // character is XORed with 61, and index 5 wraps back to 117.
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 114;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
            i++;
        }
        // The result is interned, so equal decoded texts share one String instance.
        return new String(buf).intern();
    }

    static {
        // Both tables must be filled before any Debug is constructed, because the constructors,
        // loadOptions and out all index them.
        String[] texts = new String[39];
        texts[0] = fromChars(toChars(""));
        texts[1] = fromChars(toChars(""));
        texts[2] = fromChars(toChars(""));
        texts[3] = fromChars(toChars(""));
        texts[4] = fromChars(toChars(""));
        texts[5] = fromChars(toChars(""));
        texts[6] = fromChars(toChars(""));
        texts[7] = fromChars(toChars(""));
        texts[8] = fromChars(toChars(""));
        texts[9] = fromChars(toChars(""));
        texts[10] = fromChars(toChars(""));
        texts[11] = fromChars(toChars(""));
        texts[12] = fromChars(toChars(""));
        texts[13] = fromChars(toChars(""));
        texts[14] = fromChars(toChars(""));
        texts[15] = fromChars(toChars(""));
        texts[16] = fromChars(toChars(""));
        texts[17] = fromChars(toChars(""));
        texts[18] = fromChars(toChars(""));
        texts[19] = fromChars(toChars(""));
        texts[20] = fromChars(toChars(""));
        texts[21] = fromChars(toChars(""));
        texts[22] = fromChars(toChars(""));
        texts[23] = fromChars(toChars(""));
        texts[24] = fromChars(toChars(""));
        texts[25] = fromChars(toChars(""));
        texts[26] = fromChars(toChars(""));
        texts[27] = fromChars(toChars(""));
        texts[28] = fromChars(toChars(""));
        texts[29] = fromChars(toChars(""));
        texts[30] = fromChars(toChars(""));
        texts[31] = fromChars(toChars(""));
        texts[32] = fromChars(toChars(""));
        texts[33] = fromChars(toChars(""));
        texts[34] = fromChars(toChars(""));
        texts[35] = fromChars(toChars(""));
        texts[36] = fromChars(toChars(""));
        texts[37] = fromChars(toChars(""));
        texts[38] = fromChars(toChars(""));
        strings = texts;
        String[] names = new String[12];
        names[0] = fromChars(toChars(""));
        names[1] = fromChars(toChars(""));
        names[2] = fromChars(toChars(""));
        names[3] = fromChars(toChars(""));
        names[4] = fromChars(toChars(""));
        names[5] = fromChars(toChars(""));
        names[6] = fromChars(toChars(""));
        names[7] = fromChars(toChars(""));
        names[8] = fromChars(toChars(""));
        names[9] = fromChars(toChars(""));
        names[10] = fromChars(toChars(""));
        names[11] = fromChars(toChars(""));
        categories = names;
        try {
            // The option value is read inside a privileged action. If that fails, the error goes
            // to standard error and the options stay null.
            debugOptions = (String) AccessController.doPrivileged(new DebugOptionsAction());
        } catch (Exception ex) {
            System.err.println(fromChars(toChars("")) + ex.toString());
            debugOptions = null;
        }
        debugTarget = fromChars(toChars(""));
        // equalsIgnoreCase(null) returns false, so with no option value nothing is printed. Only
        // an option string that matches this one keyword as a whole makes the initializer print a
        // prefix followed by a class's implementation version.
        if (fromChars(toChars("")).equalsIgnoreCase(debugOptions)) {
            System.out.println(fromChars(toChars("")) + implementationVersion(fromChars(toChars(""))));
        }
    }
}
