package me.love.android.util;

import android.content.Context;

import app.util.AssetFileUtils;
import app.util2.CryptoUtil;
import app.util2.RandomUtil;

import me.love.android.application.BaseApplication;

public class AesCrypto extends CryptoUtil {
    // The key is taken from the digest of the "sex.json" asset; the first 3 characters of the input are a random prefix.
    public static String decrypt(String input) throws Exception {
        Context context = BaseApplication.instance;
        String paddingOwner = AssetFileUtils.readAssetAsString(context, "sex.json");

        String iv = CryptoUtil.digestHex(paddingOwner, 2).substring(0, 16);

        String content = CryptoUtil.decryptAesCbc(input.substring(3, input.length()), iv);
        return content;
    }

    // Prepends 3 random characters to the encrypted text.
    public static String encrypt(String raw) throws Exception {
        Context context = BaseApplication.instance;
        String paddingOwner = AssetFileUtils.readAssetAsString(context, "sex.json");

        String iv = CryptoUtil.digestHex(paddingOwner, 2).substring(0, 16);

        return RandomUtil.randomChars(3) + CryptoUtil.encryptAesCbc(raw, iv);
    }
}
