package app.util2;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Copies of maps, and fields of maps or plain objects read by name.
 */
public class MapUtil {

    /**
     * A new map with the same entries (the values are not copied). It prints as JSON, like the
     * maps parsed from server replies.
     */
    public static Map copyMap(Map map) {
        JSONObject copy = new JSONObject();
        copy.putAll(map);
        return copy;
    }

    public static Map copy(Map map) {
        return copyMap(map);
    }

    /**
     * The value of a field of obj or of its superclasses, whatever its visibility; null when
     * there is no such field.
     */
    public static Object getField(Object obj, String name) {
        for (Class c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A map's entry, or else the object's field, under name.
     */
    public static Object getFieldValue(Object obj, String name) {
        if (obj instanceof Map) {
            return ((Map) obj).get(name);
        }
        return getField(obj, name);
    }

    /**
     * A new map of the object's non-static fields, its superclasses' included, by field name.
     */
    public static Map beanToMap(Object bean) {
        JSONObject map = new JSONObject();
        for (Class c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(field.getName())) {
                    map.put(field.getName(), getField(bean, field.getName()));
                }
            }
        }
        return map;
    }
}
