package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.apache.commons.codec.digest.DigestUtils;

public class SignatureUtil {

    /**
     * True only when the MD5 digest (hex) of the certificate this app is signed with equals md5.
     * An unsigned app, or one whose signatures cannot be read, does not match.
     */
    @SuppressWarnings("deprecation")
    public static boolean isSignatureMatch(Context context, String md5) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                if (DigestUtils.md5Hex(signature.toByteArray()).equalsIgnoreCase(md5)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(context, e);
        }
        return false;
    }
}
