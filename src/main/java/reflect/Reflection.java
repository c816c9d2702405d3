/*
 * Creates arrays of a component type chosen at run time; newArray(String.class, 3) gives a
 * String[3].
 */
package reflect;

/**
 * Reflection helpers.
 */
final class Reflection {

    private Reflection() {
    }

    static Object newArray(Class<?> type, int length) {
        return java.lang.reflect.Array.newInstance(type, length);
    }
}
