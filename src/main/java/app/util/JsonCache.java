package app.util;

import app.util2.Base64Coder;
import app.util2.FileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Reads and writes JSON data stored Base64-encoded in files.
 *
 */
public class JsonCache {
    private JsonCache() {
    }

    public static void saveJson(String fullFilePath, Object data) {
        String json = JSON.toJSONString(data);
        saveString(fullFilePath, json);
    }

    /**
     * Returns null both when nothing is read and when the content is not a JSON object, so callers
     * cannot tell the two cases apart.
     */
    public static JSONObject readJsonObject(String fullFilePath) {
        String json = readString(fullFilePath);
        JSONObject jsonObject = null;
        if (json != null) {
            try {
                jsonObject = JSON.parseObject(json);
            } catch (Exception e) {
                return null;
            }
        }

        return jsonObject;
    }

    public static JSONArray readJsonArray(String fullFilePath) {
        String json = readString(fullFilePath);
        JSONArray jsonArray = null;
        if (json != null) {
            try {
                jsonArray = JSON.parseArray(json);
            } catch (Exception e) {
                return null;
            }
        }

        return jsonArray;
    }

    public static void saveString(String fullFilePath, String str) {
        // getBytes here and new String in readString both use the platform default charset, so
        // writing and reading must use the same one.
        String s1 = Base64Coder.encode(str.getBytes());
        FileUtils.writeFile(fullFilePath, s1, false);
    }

    public static String readString(String fullFilePath) {
        String data = FileUtils.readFile(fullFilePath);
        if (data != null) {
            data = new String(Base64Coder.decode(data));
        }

        return data;
    }

    public static boolean hasCache(String fullFilePath) {
        return fileExists(fullFilePath);
    }

    public static boolean fileExists(String fullFilePath) {
        File file = new File(fullFilePath);
        return file.exists();
    }
}
