package app.util2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The AES-CBC round trip that every request and reply goes through (AesCrypto).
 */
public class CryptoUtilTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void cbcRoundTripRestoresTheText() throws Exception {
        String plain = "{\"phone\":\"13800000000\",\"nickname\":\"小明\"}";
        String encrypted = CryptoUtil.encryptAesCbc(plain, KEY);
        assertNotEquals(plain, encrypted);
        assertEquals(plain, CryptoUtil.decryptAesCbc(encrypted, KEY));
    }

    @Test
    public void keyFromDigestRoundTripsEmptyText() throws Exception {
        String key = CryptoUtil.digestHex("asset text", CryptoUtil.SHA1).substring(0, 16);
        assertEquals("", CryptoUtil.decryptAesCbc(CryptoUtil.encryptAesCbc("", key), key));
    }

    @Test
    public void anotherKeyDoesNotGiveTheText() throws Exception {
        String encrypted = CryptoUtil.encryptAesCbc("secret text", KEY);
        String decrypted;
        try {
            decrypted = CryptoUtil.decryptAesCbc(encrypted, "fedcba9876543210");
        } catch (javax.crypto.BadPaddingException e) {
            return;
        }
        assertNotEquals("secret text", decrypted);
    }
}
