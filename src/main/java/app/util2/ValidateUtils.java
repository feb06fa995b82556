package app.util2;

import java.util.regex.Pattern;

/**
 * Checks on user text.
 */
public class ValidateUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    protected static final String MOBILE = "1\\d{10}";

    /**
     * Whether a mobile number appears anywhere in the text, i.e. 11 digits from a 1 that are not
     * part of a longer run of digits.
     */
    public static boolean containsPhoneNumber(String text) {
        return Pattern.compile("(?<!\\d)" + MOBILE + "(?!\\d)").matcher(text).find();
    }
}
