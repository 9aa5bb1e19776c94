package type.token;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;

/**
 * Holds a Type with its raw class and a hash computed once in the constructor. equals compares the
 * held types through $Gson$Types.equals, and hashCode returns the stored hash.
 */
public class TypeCapture<T> {
    public final Type runtimeType;
    public final Class<? super T> rawClass;
    public final int typeHash;

    @SuppressWarnings("unchecked")
    public TypeCapture() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.runtimeType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);

        this.rawClass = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
        this.typeHash = runtimeType.hashCode();
    }

    @SuppressWarnings("unchecked")
    public TypeCapture(Type type) {
        // A null type is rejected here, before it reaches $Gson$Types.canonicalize.
        if (type == null) {
            throw new NullPointerException();
        }
        this.runtimeType = $Gson$Types.canonicalize(type);
        this.rawClass = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
        this.typeHash = runtimeType.hashCode();

    }

      @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture<?> && $Gson$Types.equals(runtimeType, ((TypeCapture<?>) o).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(runtimeType);
    }
}
