package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured text spans and badge texts.
 */
public class SpanUtil {

    /**
     * The text with the characters from start (inclusive) to end (exclusive) in color (ARGB).
     */
    public static SpannableString colorText(String text, int start, int end, int color) {
        return applyColorSpan(new SpannableString(text), start, end, color);
    }

    /**
     * Adds a colour span to the given text and returns that same object.
     */
    public static SpannableString applyColorSpan(SpannableString text, int start, int end, int color) {
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The count as shown on a badge: up to 99 as is, above that "99+".
     */
    public static String formatBadgeCount(int count) {
        return count > 99 ? "99+" : "" + count;
    }
}
