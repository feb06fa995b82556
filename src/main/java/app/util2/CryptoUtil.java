/*
 * Static helpers for AES encryption and decryption, hex and Base64 conversion, and hex-encoded
 * message digests of strings and files. The two AES pairs work differently. The seeded pair builds
 * a 128-bit key from a SecureRandom seeded with the key text: encryption returns hex through
 * toHex, and decryption parses hex through hexStringToBytes. The CBC pair uses the key's UTF-8
 * bytes as both key and IV, and moves ciphertext as Base64 through Base64Coder. The digest methods
 * choose an algorithm from the int constants below and hex-encode the result with commons-codec.
 * No method keeps or shares mutable state.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class CryptoUtil {

    /**
     * MD5加密扩展加密
     */
    public static final int MD5 = 1;
    /**
     * SHA-1加密扩展
     */
    public static final int SHA1 = 2;
    /**
     * SHA-256加密扩展
     */
    public static final int SHA256 = 3;
    /**
     * SHA-384加密扩展
     */
    public static final int SHA384 = 4;
    /**
     * SHA-512加密扩展
     */
    public static final int SHA512 = 5;


    /**
     * Builds an uppercase hex string by converting each byte on its own and appending it.
     */
    public static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255 before conversion, so (byte) -2
            // becomes 254 and is appended as "FE".
            int num = (int) (buf[i]) & 0xff;
            String str = Integer.toHexString(num);
            if (str.length() == 1) {
                str = "" + str;
            }
            strbuf.append(str.toUpperCase());
        }
        return strbuf.toString();
    }

    /**
     * Reverses encryptAesSeeded: it rebuilds the key the same way from the key text, then decrypts
     * the hex ciphertext.
     */
    public static String decryptAesSeeded(String encryptPwd, String key) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // The generator is seeded with the key's UTF-8 bytes before kgen.init, so the AES key
        // comes from this seeded source and not from the key bytes themselves.
        SecureRandom secureRandom = SecureRandom.getInstance("");
        secureRandom.setSeed(key.getBytes("utf-8"));
        kgen.init(128, secureRandom);
        // 获得原始对称密钥的字节数组
        byte[] raw = kgen.generateKey().getEncoded();
        // 通过原始密钥的字节数组创建一个密钥
        SecretKeySpec skp = new SecretKeySpec(raw, "AES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("AES");
        // 对加密后的数据进行解密
        cipher.init(Cipher.DECRYPT_MODE, skp);
        // The input must be the hex text of the ciphertext; hexStringToBytes returns null for an
        // empty string.
        byte[] decryptPwd = cipher.doFinal(hexStringToBytes(encryptPwd));
        // 返回结果
        return new String(decryptPwd, "utf-8");
    }


    /**
     * 用CBC模式解密
     */
    public static String decryptAesCbc(String data, String key) throws Exception {
        // The key's UTF-8 bytes serve directly as the AES key and as the IV, and an AES CBC IV
        // must be 16 bytes, so the key must encode to exactly 16 UTF-8 bytes or init throws.
        SecretKeySpec k = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(key.getBytes("utf-8")));
        // data must be the Base64 text that encryptAesCbc produces, and it must be encrypted with
        // the same key.
        byte[] dataBytes = Base64Coder.decode(data);
        byte[] original = cipher.doFinal(dataBytes);
        return new String(original, "utf-8");
    }


    /**
     * Uses the same seeded key derivation as decryptAesSeeded; both use the bare "AES"
     * transformation, so mode and padding come from the provider's default and must match on both
     * sides.
     */
    public static String encryptAesSeeded(String content, String key) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("");
        secureRandom.setSeed(key.getBytes("utf-8"));
        keyGenerator.init(128, secureRandom);
        byte[] raw = keyGenerator.generateKey().getEncoded();
        // 转换为AES专用密钥
        SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        byte[] byteContent = content.getBytes("utf-8");
        // 初始化为加密模式的密码器
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // 加密
        byte[] result = cipher.doFinal(byteContent);
        // The ciphertext is returned as uppercase hex through toHex.
        return toHex(result);
    }

    /**
     * Encrypts the UTF-8 bytes of content with the same 16-byte key and IV rule as decryptAesCbc,
     * and returns Base64 text through Base64Coder.
     */
    public static String encryptAesCbc(String content, String key) throws Exception {
        SecretKeySpec k = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(key.getBytes("utf-8")));
        byte[] encryptBytes = cipher.doFinal(content.getBytes("utf-8"));
        return Base64Coder.encode(encryptBytes);
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bts = null;
        int m = 0;
        int n = 0;
        int count = hex.length();
        int int_tmp;
        // An empty or odd-length string returns null and no array; otherwise each pair of
        // characters becomes one byte, parsed with Integer.decode.
        if (count == 0 || count % 2 == 1) {
            return bts;
        }
        bts = new byte[count / 2];
        for (int i = 0; i < hex.length(); i = i + 2) {
            m = i;
            n = i + 2;
            int_tmp = Integer.decode("" + hex.substring(m, n));
            bts[i / 2] = (byte) int_tmp;
        }
        return bts;
    }


    /**
     * Streams the whole file through the selected DigestUtils algorithm and returns its lowercase
     * hex digest.
     */
    public static String fileDigest(File file, int type) {
        FileInputStream fis = null;
        String value = null;
        try {
            fis = new FileInputStream(file);
            switch (type) {
                case MD5:
                    // Hex.encodeHex gives lowercase digits, two per digest byte, so MD5 yields 32
                    // characters and SHA-256 yields 64.
                    value = new String(Hex.encodeHex(DigestUtils.md5(fis)));
                    break;
                case SHA1:
                    value = new String(Hex.encodeHex(DigestUtils.sha1(fis)));
                    break;
                case SHA256:
                    value = new String(Hex.encodeHex(DigestUtils.sha256(fis)));
                    break;
                case SHA384:
                    value = new String(Hex.encodeHex(DigestUtils.sha384(fis)));
                    break;
                case SHA512:
                    value = new String(Hex.encodeHex(DigestUtils.sha512(fis)));
            }
        } catch (Exception e) {
            // Any failure, such as a missing file, is printed and not rethrown, so the caller gets
            // null.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is null when the file cannot be read or when type matches none of the
        // constants.
        return value;
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // A null string throws here; an empty string returns null.
        if (hexString.length() < 1) {
            return null;
        }
        // Length is halved with integer division, so a trailing odd character is dropped: "abc"
        // gives one byte.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(
                    hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(
                    hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            // Each pair is two base-16 digits, so "7f" gives 7*16+15 = 127, and "ff" gives 255,
            // which the cast stores as -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Joins the two-character output of byteToHex for each byte in order.
     */
    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            buffer.append(byteToHex(b[i]));
        }
        return buffer.toString();
    }

    /**
     * Same dispatch as fileDigest but over a string; an unknown type returns an empty string, not
     * null.
     */
    public static String digestHex(String data, int type) {
        String reData = "";
        switch (type) {
            case MD5:
                // DigestUtils hashes the string's UTF-8 bytes, and Hex.encodeHex renders the
                // digest in lowercase.
                reData = new String(Hex.encodeHex(DigestUtils.md5(data)));
                break;
            case SHA1:
                reData = new String(Hex.encodeHex(DigestUtils.sha1(data)));
                break;
            case SHA256:
                reData = new String(Hex.encodeHex(DigestUtils.sha256(data)));
                break;
            case SHA384:
                reData = new String(Hex.encodeHex(DigestUtils.sha384(data)));
                break;
            case SHA512:
                reData = new String(Hex.encodeHex(DigestUtils.sha512(data)));
                break;
        }
        return reData;
    }

    /**
     * byteToHex indexes this table with values 0 to 15 only, one entry per nibble.
     */
    public static final String[] HEX_DIGITS = {"0", "1", "2", "3",
            "4", "5", "6", "7", "8", "9", "", "", "", "", "",
            ""};

    /**
     * Splits one byte into its high and low nibbles and looks up each in HEX_DIGITS.
     */
    public static String byteToHex(byte b) {
        int n = b;
        // Adding 256 maps negative bytes into 0..255, for example -1 becomes 255, giving nibbles
        // d1 = 15 and d2 = 15.
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * Digests plainText with the algorithm named in getInstance and renders the result through
     * toHexString.
     */
    public static String digestWithCharset(String plainText, String charset) {
        String digest = null;
        try {
            digest = new String(plainText);
            MessageDigest md = MessageDigest
                    .getInstance("");
            // A null or empty charset falls back to the platform default encoding; otherwise
            // getBytes uses the named charset. Any exception is caught and not reported.
            if (charset == null || "".equals(charset)) {
                digest = toHexString(md.digest(digest.getBytes()));
            } else {
                digest = toHexString(md.digest(digest.getBytes(charset)));
            }
        } catch (Exception ex) {
        }
        return digest;
    }

    /**
     * Encodes the UTF-8 bytes of data as Base64 text with commons-codec.
     */
    public static String base64Encode(String data) throws Exception {
        return Base64.encodeBase64String(data.getBytes("utf-8"));
    }

}
