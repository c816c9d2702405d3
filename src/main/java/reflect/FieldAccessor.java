package reflect;

import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Provides information about a {@link Field} in a class. Also allows to set the field value for an object. */
public final class FieldAccessor {
    private final Field field;

    /**
     * Package-private, so only code in this package wraps a Field.
     */
    FieldAccessor (Field field) {
        this.field = field;
    }

    /** Returns the generic type argument at index or null. E.g. a field X<Y> would return Y.
     * @param index the parameter type index
     * @return the generic type argument */
    public Class getTypeArgument (int index) {
        // The index must be non-negative. A negative index passes the length check and throws on
        // the array access.
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType)type;
            Type[] types = pType.getActualTypeArguments();
            // An index past the last argument returns null. For example, index 2 on Map<K, V>
            // returns null.
            if (types.length - 1 < index) return null;
            Type argType = types[index];
            if (argType instanceof Class)
                return (Class)argType;
            else if (argType instanceof ParameterizedType) {
                // A nested generic argument gives its raw class. For example, index 1 of
                // Map<String, List<Integer>> gives List.
                return (Class)((ParameterizedType)argType).getRawType();
            } else if (argType instanceof GenericArrayType) {
                GenericArrayType gaType = (GenericArrayType)argType;
                Type rawType = gaType.getGenericComponentType();
                if (rawType instanceof Class) {
                    // A zero-length array is built only to obtain its array class. Components that
                    // are not plain classes fall through to null.
                    return Reflection.newArray(((Class)rawType), 0).getClass();

                }
            }
        }
        // Type variables, wildcards and non-generic fields all end here.
        return null;
    }

    /** @return the name of this field */
    public String getName () {
        return field.getName();
    }

    /** @return the {@link Class} of this field */
    @SuppressWarnings("rawtypes")
    public Class getType () {
        return field.getType();
    }

    /** @return whether this field is accessible */
    public boolean isAccessible () {
        return field.isAccessible();
    }

    /** @param annotationType the annotation class
     * @return whether the field has the given annotation */
    public boolean isAnnotated (Class<? extends Annotation> annotationType) {
        return field.isAnnotationPresent(annotationType);
    }

    /** @return whether the field is static */
    public boolean isStatic () {
        return Modifier.isStatic(field.getModifiers());
    }

    /** @return whether the field is synthetic */
    public boolean isSynthetic () {
        return field.isSynthetic();
    }

    /** @return whether the field is marked transient */
    public boolean isTransient () {
        return Modifier.isTransient(field.getModifiers());
    }

    /**
     * For a static field, self is ignored. A private field throws unless setAccessible(true) was
     * called first. Both reflection failures are rethrown as ReflectionException naming the field.
     */
    public void setValue (Object self, Object value) throws ReflectionException {
        try {
            field.set(self, value);
        } catch (IllegalArgumentException e) {
            throw new ReflectionException("Argument not valid for field: " + getName(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException("Illegal access to field: " + getName(), e);
        }
    }

    /** @param flag whether to set the field accessible */
    public void setAccessible (boolean flag) {
        field.setAccessible(flag);
    }
}
