/*
 * Static helpers that draw random numbers, letters, codes, dates and money splits from one shared
 * java.util.Random, plus decimal rounding. The constants ONE, TWO and THREE choose floor,
 * Math.round or ceiling in roundWithMode. randomSplit, roundHalfUp and percentage all round
 * through mode TWO. The date helpers build on addRandom and on the current year from DateUtils.
 */
package app.util2;

import java.util.Date;
import java.util.Random;

public class RandomUtil {

    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    private static final Random random = new Random();


    /**
     * Builds the number from its least significant digit upward; the last digit drawn is the most
     * significant one and is forced to be non-zero, so the result has exactly num digits. For num
     * = 3 with draws 5, 0, 0, the last 0 becomes 1, so 5 + 0 + 100 = 105. num <= 0 returns 0, and
     * num of 19 or more can exceed the range of long.
     */
    public static long randomDigits(int num) {
        long ret = 0;
        long step = 1;

        for (int i = 0; i < num; i += 1) {
            int randomInt = random.nextInt(10);
            if (i == num - 1 && randomInt == 0) {
                randomInt = 1;
            }

            ret += randomInt * step;
            step *= 10;
        }

        return ret;
    }

    /**
     * Returns 0 inclusive to num exclusive; Random.nextInt throws for num <= 0.
     */
    public static int randomInt(final int num) {
        return random.nextInt(num);
    }

    public static String randomLetters(final int length) {
        String ret = "";
        for (int i = 0; i < length; i++) {
            // Offset 97 is 'a', so each character is a lowercase letter from a to z.
            char letter = (char) (randomInt(26) + 97);
            ret = ret + letter;
        }
        return ret;

    }

    /**
     * Holds 33 characters: the digits 1 to 9 and the lowercase letters without i and o.
     */
    public static char[] ALPHABET = new char[]{
            '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
    };
    /**
     * Each position takes a uniformly chosen index from 0 to 32 into ALPHABET.
     */
    public static String randomChars(final int length) {
        int baseLength = ALPHABET.length;
        char[] clientIdChars = new char[length];

        for (int i = 0; i < length; i++) {
            int s = randomInt(baseLength);
            clientIdChars[i] = ALPHABET[s];
        }
        return new String(clientIdChars);
    }

    /**
     * Returns a value from a to a + b - 1.
     */
    public static int addRandom(final int a, final int b) {
        return a + randomInt(b);
    }

    public static String randomDay() {
        // Gives 1 to 28, zero-padded to two digits, so 7 becomes "07".
        int day = addRandom(1, 28);
        return day < 10 ? "0" + day : day + "";
    }

    public static String randomMonth() {
        int month = addRandom(1, 12);
        return month < 10 ? "0" + month : month + "";
    }

    public static String randomDateString() {
        // The year is nowYear - 4 to nowYear - 2, followed by a two-digit month and day, giving an
        // eight-digit yyyyMMdd string.
        final int nowYear = DateUtils.getYear(new Date());
        return "" + addRandom(nowYear - 4, 3) + "" + RandomUtil.randomMonth() + "" + RandomUtil.randomDay();
    }

    /**
     * Draws one share of money to be split num ways, rounded to cents. At one unit or more, a base
     * in [0.01, 1.01) is drawn. An integer below twice the remaining per-share average is added to
     * it. For money 10, num 2 and base 0.5: randomSplit is (10 - 0.5 - 0.02) / 2 * 2 = 9.48,
     * nextInt(9) might give 3, and the share is 3.5. If a share would leave less than 1, it
     * becomes money - 0.99.
     */
    public static double randomSplit(final double money, final int num) {
        if (num == 1) {
            return roundWithMode(money, 2, TWO);
        }

        final double onePercent = 0.01, minMoney = 1;
        double ret = onePercent;
        if (money >= minMoney) {
            final double randomBase = random.nextDouble() + onePercent;
            final double randomSplit = (money - randomBase - onePercent * num) / num * 2;
            final double avglen = randomSplit > minMoney ? (long) random.nextInt((int) Math.floor(randomSplit)) : 0;
            ret = avglen + randomBase;

            if (money - ret < minMoney) {
                ret = money - 0.99;
            }
        } else {
            // Below one unit, the share is drawn in cents: money 0.5 with num 2 gives nextInt(48)
            // / 100, from 0 to 0.47. A zero draw keeps the 0.01 default. nextInt needs tempRet to
            // be positive, and the check skips only zero.
            final int tempRet = (int) ((money * 100) - num);
            if (tempRet != 0) {
                final double ddd = (double) (random.nextInt(tempRet)) / (double) 100;
                if (ddd != 0) {
                    ret = ddd;
                }
            }
        }
        return roundWithMode(ret, 2, TWO);
    }

    /**
     * Math.round rounds halves upward, so 12.3456 at scale 2 becomes 1234.56, then 1235, then
     * 12.35.
     */
    public static double roundHalfUp(final double number, final int scale) {
        return roundWithMode(number, scale, TWO);
    }

    /**
     * Draws again by recursion until the value is not in numbers; numbers must leave at least one
     * value in 0..num-1 free, or the recursion never ends.
     */
    public static int randomExcluding(final int[] numbers, final int num) {
        final int number = random.nextInt(num);
        boolean contains = false;
        for (int i = 0; i < numbers.length; i++) {
            int numInner = numbers[i];
            if (number == numInner) {
                contains = true;
                break;
            }
        }
        return contains ? randomExcluding(numbers, num) : number;
    }

    /**
     * Scales by 10^scale, applies floor (ONE), Math.round (TWO) or ceiling (THREE), then scales
     * back; any other mode returns 0.
     */
    public static double roundWithMode(final double num, final int scale, final int round) {
        double rounded = 0;
        switch (round) {
            case ONE:
                rounded = (Math.floor((num * Math.pow(10, scale))) / Math.pow(10, scale));
                break;
            case TWO:
                rounded = Math.round((num * Math.pow(10, scale))) / Math.pow(10, scale);
                break;
            case THREE:
                rounded = (Math.ceil((num * Math.pow(10, scale))) / Math.pow(10, scale));
                break;
            default:
                break;
        }
        return rounded;
    }

    public static double percentage(final double share, final double all) {
        // Equal positive values give 100; a smaller share of a positive total gives a rounded
        // percentage, so 1 of 3 gives 33.33; a share above the total, or a total of zero or less,
        // gives 0.
        return share == all && share > 0 ? 100 : all > 0 && share < all ? roundHalfUp(share / all * 100, 2) : 0;
    }
}
