package app.util;

import android.content.Context;
import android.os.Environment;

import app.util2.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileUtils extends FileUtils {

    /**
     * Decodes the asset as UTF-8. On an IOException the error is logged and whatever was read so
     * far, possibly "", is returned.
     */
    public static String readAssetAsString(Context context, String assetFileName) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();

        try {
            is = context.getResources().getAssets().open(assetFileName);
            isr = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(isr);
            int tempch;
            while ((tempch = reader.read()) != -1) {
                sb.append((char) tempch);
            }

        } catch (IOException e) {
            ErrorLogger.logException(context, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Returns null when external storage is not mounted.
     */
    public static File getExternalDir() {
        File externalDir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            externalDir = Environment.getExternalStorageDirectory();
        }

        return externalDir;
    }

    public static String ensureExternalDir(String dirName) {
        File externalDir = getExternalDir();
        if (externalDir == null) {
            return null;
        }
        String dir = externalDir + "/" + dirName + "/";
        FileUtils.createDirectory(dir);
        return dir;
    }

    /**
     * Copies in 5 KB chunks into dstFileName. Errors are logged, not thrown.
     */
    public static void copyAsset(Context context,String srcFileName, String dstFileName) {
        FileOutputStream fos = null;
        InputStream is = null;
        byte[] buf = new byte[5 * 1024];
        try {
            is = context.getResources().getAssets().open(srcFileName);
            fos = new FileOutputStream(dstFileName);
            while (true) {
                int count = is.read(buf);
                if (count == -1)
                    break;
                fos.write(buf, 0, count);
            }

            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            ErrorLogger.logException(context, e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a directory under external storage named after AppConfig.logTag, created if missing.
     */
    public static String getDefaultDir(){
        return ensureExternalDir(AppConfig.logTag);
    }
}
