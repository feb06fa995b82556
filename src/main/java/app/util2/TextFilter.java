package app.util2;

import java.util.List;

/**
 * Null-safe text checks and conversions of loosely typed values (map entries, form input), and
 * the screening of user text against the word lists the server sends.
 */
public class TextFilter {

    /**
     * Banned words, comma-separated; set after login.
     */
    public static String sensitiveWords;

    /**
     * Words that give away contact details (e.g. spelled-out app names), comma-separated; set
     * after login.
     */
    public static String contactKeywords;

    private static final String CHINESE_DIGITS = "零一二三四五六七八九";

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(Object o) {
        return o == null || o.toString().length() == 0;
    }

    /**
     * Compares the two values as strings, so 1 and "1" are equal. Two nulls are equal, a null and a
     * value are not.
     */
    public static boolean equalsAsString(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }

    /**
     * The value's text, or def when it is blank.
     */
    public static String stringOr(Object o, String def) {
        return isBlank(o) ? def : o.toString();
    }

    /**
     * The value as an int: a Number's intValue, or the trimmed text parsed; def when blank or not
     * a whole number.
     */
    public static int parseIntOr(Object o, int def) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (isBlank(o)) {
            return def;
        }
        try {
            return Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * parseIntOr with 0.
     */
    public static int toInt(Object o) {
        return parseIntOr(o, 0);
    }

    /**
     * Same as parseIntOr.
     */
    public static int toInt(Object o, int def) {
        return parseIntOr(o, def);
    }

    /**
     * As toInt, for long values.
     */
    public static long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (isBlank(o)) {
            return 0;
        }
        try {
            return Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * As toInt, for decimal values.
     */
    public static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (isBlank(o)) {
            return 0;
        }
        try {
            return Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The items' texts with sep between them.
     */
    public static String join(List list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * A phone number grouped 3-4-4 with spaces, e.g. "138 1234 5678"; spaces already in it are
     * dropped first.
     */
    public static String formatPhone(String phone) {
        String digits = phone.replaceAll("\\s", "");
        if (digits.length() <= 3) {
            return digits;
        }
        if (digits.length() <= 7) {
            return digits.substring(0, 3) + " " + digits.substring(3);
        }
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
    }

    /**
     * The number of digits in the text; with chinese set, the Chinese numerals 零 to 九 count too.
     */
    public static int countNumeric(String text, boolean chinese) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || (chinese && CHINESE_DIGITS.indexOf(c) >= 0)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The text with everything but letters and digits (of any script) removed.
     */
    public static String removeSymbols(String text) {
        return text.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    /**
     * Whether the text, ignoring case, spaces and symbols, holds one of contactKeywords.
     */
    public static boolean hasContactInfo(String text) {
        return containsWord(removeSymbols(text), contactKeywords);
    }

    /**
     * Whether the text, ignoring case, spaces and symbols, holds one of sensitiveWords.
     */
    public static boolean containsBannedWord(String text) {
        return containsWord(removeSymbols(text), sensitiveWords);
    }

    private static boolean containsWord(String text, String words) {
        if (isBlank(words)) {
            return false;
        }
        String lower = text.toLowerCase();
        for (String word : words.split(",")) {
            String w = word.trim().toLowerCase();
            if (w.length() > 0 && lower.contains(w)) {
                return true;
            }
        }
        return false;
    }
}
