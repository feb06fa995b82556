/*
 * Converts bytes to and from Base64 text using the A-Z, a-z, 0-9, '+', '/' alphabet with '='
 * padding. A static initializer fills ENCODE_TABLE, which maps a 6-bit value to a character, and
 * DECODE_TABLE, which maps an ASCII code to a 6-bit value or -1. encode and decode both index
 * these tables directly. encode turns every 3 bytes into 4 characters and pads the tail. decode
 * strips whitespace, requires a multiple of 4 characters, and returns null instead of throwing on
 * malformed input.
 */
package app.util2;

/**
 * 对字节数据进行Base64编码、解码；编码后的字符串中可使用“0-9a-zA-Z+/=”等字符。
 * 当字节长度不为3的倍数时，用“=”追加到末尾。
 *
 */
public final class Base64Coder {

    private static final int ASCII_SIZE = 128;
    private static final int ENCODE_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int HALF_WORD_BITS = 16;
    private static final int NIBBLE_BITS = 4;

    private static final int SIGN_MASK = -128;

    private static char PAD_CHAR = '=';
    /**
     * Indexed by character code, with -1 left for characters outside the alphabet, so a character
     * must be checked to be below 128 before it is used as an index.
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    private static char[] ENCODE_TABLE = new char[ENCODE_SIZE];

    static {
        for (int i = 0; i < ASCII_SIZE; i++)
            DECODE_TABLE[i] = -1;
        for (int i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte) (i - 'A' + 0);
        for (int i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        DECODE_TABLE['+'] = ENCODE_SIZE - 2;
        DECODE_TABLE['/'] = ENCODE_SIZE - 1;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);
        for (int i = 0, j = i + 26; i <= 25; i++, j++)
            ENCODE_TABLE[j] = (char) ('a' + i);
        for (int i = 0, j = i + 52; i <= 9; i++, j++)
            ENCODE_TABLE[j] = (char) ('0' + i);
        ENCODE_TABLE[ENCODE_SIZE - 2] = '+';
        ENCODE_TABLE[ENCODE_SIZE - 1] = '/';
    }

    // ------- 判断字符是否属于Base64的有效字符 -------

    /**
     * 判断参数c是否属于Base64的有效字符串范围(A-Z，a-z，0-9，+，/)
     *
     * @param c 待判断的字符
     * @return true:属于，false:不属于
     */
    private static boolean isAlphabetChar(char c) {
        // The range test runs first so characters at or above 128 never index past the 128-entry
        // table.
        return (c < ASCII_SIZE) && (DECODE_TABLE[c] != -1);
    }

    /**
     * 判断参数c是否为 补位字符“=”，当需要补位时，用它填充。
     *
     * @param c 待判断的字符
     * @return true:是，false:不是
     */
    private static boolean isPadChar(char c) {
        return (c == PAD_CHAR);
    }

    // ------- 编码 -------

    /**
     * Base64编码
     *
     * @param octetString 待编码的数据
     * @return 编码结果
     */
    public static String encode(byte[] octetString) {
        if (octetString == null) {
            return null;
        }
        // Number of input bits: 4 bytes give 32 bits, so outlen is 1 full group and oversize is 8,
        // and the output has 8 characters ending in two pads.
        int bits24 = octetString.length * BITS_PER_BYTE;
        if (bits24 == 0) {
            return "";
        }

        char[] out;
        int oversize = (bits24 % BITS_PER_GROUP);
        int outlen = bits24 / BITS_PER_GROUP;
        if (oversize != 0) {
            out = new char[(outlen + 1) * 4];
        } else {
            out = new char[outlen * 4];
        }

        int i;
        int ii = 0;
        int io = 0;
        byte o0, o1, o2;
        byte o0_6bits, o1_6bits_h, o2_6bits_h, o2_6bits;
        byte nibble_l, nibble_h;
        for (i = 0; i < outlen; io += 4) {
            o0 = octetString[ii++];
            o1 = octetString[ii++];
            o2 = octetString[ii++];
            nibble_l = (byte) (o1 & 0xf);
            nibble_h = (byte) (o0 & 0x3);
            // Right-shifting a negative byte sign-extends, and the XOR clears the copied sign
            // bits. For byte 0xFF, (-1 >> 2) ^ 0xc0 casts to 63 rather than -1, which keeps the
            // table index within 0..63.
            o0_6bits = (byte) ((o0 & SIGN_MASK) == 0 ? (o0 >> 2) : (o0 >> 2) ^ 0xc0);
            o1_6bits_h = (byte) ((o1 & SIGN_MASK) == 0 ? (o1 >> 4) : (o1 >> 4) ^ 0xf0);
            o2_6bits_h = (byte) ((o2 & SIGN_MASK) == 0 ? (o2 >> 6) : (o2 >> 6) ^ 0xfc);
            o2_6bits = (byte) (o2 & 0x3f);
            // Each 3-byte group splits into four 6-bit indexes. For "Man" (77, 97, 110) the
            // indexes are 19, 22, 5 and 46, giving "TWFu".
            out[io + 0] = ENCODE_TABLE[o0_6bits];
            out[io + 1] = ENCODE_TABLE[(nibble_h << 4) | o1_6bits_h];
            out[io + 2] = ENCODE_TABLE[(nibble_l << 2) | o2_6bits_h];
            out[io + 3] = ENCODE_TABLE[o2_6bits];
            i++;
        }

        // One leftover byte gives two characters plus two pads, with its low 2 bits shifted up
        // into the second index. Two leftover bytes give three characters plus one pad.
        if (oversize == BITS_PER_BYTE) {
            o0 = octetString[ii];
            o0_6bits = (byte) ((o0 & SIGN_MASK) == 0 ? (o0 >> 2) : (o0 >> 2) ^ 0xc0);
            nibble_h = (byte) (o0 & 0x03);
            out[io++] = ENCODE_TABLE[o0_6bits];
            out[io++] = ENCODE_TABLE[nibble_h << 4];
            // The chained assignment evaluates the left index first, so both io++ steps run and
            // the last two slots both receive '='.
            out[io++] = out[io++] = PAD_CHAR;
        } else if (oversize == HALF_WORD_BITS) {
            o0 = octetString[ii++];
            o1 = octetString[ii];
            nibble_l = (byte) (o1 & 0xf);
            nibble_h = (byte) (o0 & 0x3);
            o0_6bits = (byte) ((o0 & SIGN_MASK) == 0 ? (o0 >> 2) : (o0 >> 2) ^ 0xc0);
            o1_6bits_h = (byte) ((o1 & SIGN_MASK) == 0 ? (o1 >> 4) : (o1 >> 4) ^ 0xf0);
            out[io++] = ENCODE_TABLE[o0_6bits];
            out[io++] = ENCODE_TABLE[o1_6bits_h | (nibble_h << 4)];
            out[io++] = ENCODE_TABLE[nibble_l << 2];
            out[io] = PAD_CHAR;
        }

        return new String(out);
    }

    // ------- 解码 -------

    /**
     * Base64解码：对Base64编码结果进行解码
     * @param base64String Base64字符串
     * @return 解码结果
     */
    public static byte[] decode(String base64String) {
        if (base64String == null)
            return null;
        char[] base64 = base64String.toCharArray();
        int ii = 0, io = 0;
        int outlen;

        // 清除空格：移除源字符串中的空格，使有效字符是连续排列的。
        // 清除空格后，知道待解码的字符数.移除空格后的字符串长度必须是4的倍数。
        int effectiveBase64Length = removeWhitespace(base64);

        byte c0, c1, c2, c3;
        // A length not divisible by 4 makes the call return null. Input made only of whitespace
        // has length 0 and yields an empty array.
        if ((effectiveBase64Length % 4) != 0) {
            return null;
        }
        outlen = effectiveBase64Length / 4;
        byte[] out;
        if (outlen == 0) {
            return new byte[0];
        }

        int i;
        // Decode all but the last quartet.
        out = new byte[(3 * outlen)];
        for (i = 0; i < (outlen - 1); io += 3) {
            // Any '=' or foreign character in a non-final quartet returns null, so padding is
            // accepted only in the last quartet.
            if (!isAlphabetChar(base64[ii]))
                return null;
            c0 = DECODE_TABLE[base64[ii++]];

            if (!isAlphabetChar(base64[ii]))
                return null;
            c1 = DECODE_TABLE[base64[ii++]];

            if (!isAlphabetChar(base64[ii]))
                return null;
            c2 = DECODE_TABLE[base64[ii++]];

            if (!isAlphabetChar(base64[ii]))
                return null;
            c3 = DECODE_TABLE[base64[ii++]];

            // Four 6-bit values rebuild three bytes, and the byte cast drops bits shifted above
            // bit 7. Because >> binds tighter than &, the middle byte masks c2 >> 2 to four bits.
            out[io] = (byte) ((c0 << 2) | (c1 >> 4));
            out[io + 1] = (byte) ((c1 << 4) | ((c2) >> 2 & 0xf));
            out[io + 2] = (byte) ((c2 << 6) | c3);
            i++;
        }

        // 最后一组的前两个字符必须是有效字符
        if (!isAlphabetChar(base64[ii]) || !isAlphabetChar(base64[ii + 1])) {
            return null;
        }

        // 最后一组无补位；直接返回。
        if (isAlphabetChar(base64[ii]) && isAlphabetChar(base64[ii + 1]) &&
                isAlphabetChar(base64[ii + 2]) && isAlphabetChar(base64[ii + 3])) {
            c0 = DECODE_TABLE[base64[ii++]];
            c1 = DECODE_TABLE[base64[ii++]];
            c2 = DECODE_TABLE[base64[ii++]];
            c3 = DECODE_TABLE[base64[ii]];
            out[io++] = (byte) ((c0 << 2) | (c1 >> 4));
            out[io++] = (byte) ((c1 << 4) | ((c2 >> 2) & 0xf));
            out[io] = (byte) (c3 | (c2 << 6));
            return out;
        } else if (isPadChar(base64[ii + 2]) && isPadChar(base64[ii + 3])) {
            // 解码结果长度为3的倍数+1,忽略后面的预留2个字节。
            c0 = DECODE_TABLE[base64[ii++]];
            c1 = DECODE_TABLE[base64[ii]];
            // Two pads mean one output byte, and the low 4 bits of the second character are unused
            // and must be zero. For example, "TQ==" gives 19<<2 | 16>>4 = 77, while "TR==" returns
            // null.
            if ((c1 & 0xf) != 0) {
                return null;
            }
            // The working buffer holds 3 bytes per quartet, so the result is copied into a shorter
            // array sized to the bytes actually decoded.
            byte[] out2 = new byte[(io + 1)];
            System.arraycopy(out, 0, out2, 0, io);
            out2[io] = (byte) ((c0 << 2) | (c1 >> 4));
            return out2;
        } else if (isAlphabetChar(base64[ii + 2]) && isPadChar(base64[ii + 3])) {
            // 解码结果长度为3的倍数+2，忽略后面的预留1个字节。
            c0 = DECODE_TABLE[base64[ii++]];
            c1 = DECODE_TABLE[base64[ii++]];
            c2 = DECODE_TABLE[base64[ii]];
            // One pad means two output bytes, and the low 2 bits of the third character are unused
            // and must be zero.
            if ((c2 & 0x3) != 0) {
                return null;
            }
            byte[] out2 = new byte[(io + 2)];
            System.arraycopy(out, 0, out2, 0, io);
            out2[io] = (byte) ((c0 << 2) | (c1 >> 4));
            out2[io + 1] = (byte) (((c2 >> 2) & 0xf) | ((c1 & 0xf) << 4));
            return out2;
        } else {
            // Reached for final quartets such as a pad followed by a letter, which is not valid
            // padding.
            return null;
        }
    }

    /**
     * 移除字符数组中的空格使其连续排列。
     *
     * @param data 相应的Base64字符数组
     * @return 移除空格后的有效字符数
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        // 遍历父字符串
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                // Kept characters shift left over removed ones and overwrite the caller's array.
                // The write position never passes the read position, so no unread character is
                // lost.
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     * 判断相应的字符（空格、\r、\n、\t）是否需要剔除
     *
     * @param c 相应的字符
     * @return true：表示需要剔除操作 false：表示无需剔除操作
     */
    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

}
