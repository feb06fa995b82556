package app.util2;

/**
 * Format checks of form input. containsPhoneNumber comes from ValidateUtils.
 */
public class StringUtil extends ValidateUtils {

    /**
     * Whether s has min to max characters (both inclusive); when allowSpace is false it must also
     * hold no whitespace.
     */
    public static boolean checkLength(String s, int min, int max, boolean allowSpace) {
        if (s == null || s.length() < min || s.length() > max) {
            return false;
        }
        return allowSpace || !s.matches(".*\\s.*");
    }

    public static boolean isLengthBetween(String s, int min, int max, boolean allowSpace) {
        return checkLength(s, min, max, allowSpace);
    }

    public static boolean isLengthInRange(String s, int min, int max, boolean allowSpace) {
        return checkLength(s, min, max, allowSpace);
    }

    public static boolean isValidLength(String s, int min, int max, boolean allowSpace) {
        return checkLength(s, min, max, allowSpace);
    }

    /**
     * The whole text is a mainland mobile number.
     */
    public static boolean isMobileNumber(String s) {
        return s.matches(MOBILE);
    }

    public static boolean isPhoneNumber(String s) {
        return isMobileNumber(s);
    }

    public static boolean containsPhone(String text) {
        return containsPhoneNumber(text);
    }

    public static boolean isEmail(String s) {
        return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * A QQ number: 5 to 11 digits, not starting with 0.
     */
    public static boolean isQq(String s) {
        return s.matches("[1-9]\\d{4,10}");
    }

    /**
     * A WeChat id: 6 to 20 letters, digits, "_" or "-", starting with a letter.
     */
    public static boolean isWeixin(String s) {
        return s.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}");
    }

    public static boolean isWeixinId(String s) {
        return isWeixin(s);
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isIdentityNo(String s) {
        return s.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static boolean isValidIdCard(String s) {
        return isIdentityNo(s);
    }

    /**
     * A positive area: digits with at most two decimals, e.g. "89" or "89.5".
     */
    public static boolean isValidArea(String s) {
        return s.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(s) > 0;
    }
}
