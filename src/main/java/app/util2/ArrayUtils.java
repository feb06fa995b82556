/*
 * Static helpers for copying and joining object arrays and for linear membership tests over int,
 * double and object arrays. concat falls back to cloneArray when either input is null, and the
 * object form of contains compares with TextFilter.equalsAsString.
 */
package app.util2;

import java.lang.reflect.Array;

public class ArrayUtils {

    /**
     * Array clone is shallow: the new array holds the same element references, and null passes
     * through as null.
     */
    public static Object[] cloneArray(Object[] source) {
        return source == null ? null : source.clone();
    }

    public static Object[] concat(Object[] first, Object[] second) {
        if (first == null) {
            return cloneArray(second);
        }
        if (second == null) {
            return cloneArray(first);
        }
        // The result takes the first array's runtime component type, so joining a String[] with an
        // Integer[] makes the second copy fail with ArrayStoreException, which is reported as an
        // IllegalArgumentException naming both types.
        Object[] result = (Object[]) Array.newInstance(
                first.getClass().getComponentType(),
                first.length + second.length);
        System.arraycopy(first, 0, result, 0, first.length);
        try {
            System.arraycopy(second, 0, result, first.length, second.length);
            return result;
        } catch (ArrayStoreException storeEx) {
            Class<?> firstType = first.getClass().getComponentType();
            Class<?> secondType = second.getClass().getComponentType();
            if (!firstType.isAssignableFrom(secondType)) {
                throw new IllegalArgumentException("Cannot store " + secondType.getName()
                        + " in an array of " + firstType.getName());
            }
            throw storeEx;
        }
    }

    public static boolean contains(int[] values, int needle) {
        for (int i = 0; i < values.length; i++) {
            if (needle == values[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Comparison uses ==, so 0.0 matches -0.0 and NaN is never found.
     */
    public static boolean contains(double[] values, double needle) {
        for (int i = 0; i < values.length; i++) {
            if (needle == values[i]) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(Object[] values, Object needle) {
        for (int i = 0; i < values.length; i++) {
            if (TextFilter.equalsAsString(needle, values[i])) {
                return true;
            }
        }
        return false;
    }
}
