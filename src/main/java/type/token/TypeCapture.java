package type.token;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import n4.a_2;

/**
 * Holds a Type with its raw class and a hash computed once in the constructor. equals compares the
 * held types through a_2.c, and hashCode returns the stored hash.
 */
public final class TypeCapture<T> {
    public final Type runtimeType;
    public final Class<? super T> rawClass;
    public final int typeHash;

    @SuppressWarnings("unchecked")
    public TypeCapture() {
        Type superclass = TypeCapture.class.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.runtimeType = a_2.a(((ParameterizedType) superclass).getActualTypeArguments()[0]);

        this.rawClass = (Class<? super T>) a_2.e(runtimeType);
        this.typeHash = runtimeType.hashCode();
    }

    @SuppressWarnings("unchecked")
    public TypeCapture(Type type) {
        // A null type is rejected here, before it reaches a_2.a.
        if (type == null) {
            throw new NullPointerException();
        }
        this.runtimeType = a_2.a(type);
        this.rawClass = (Class<? super T>) a_2.e(runtimeType);
        this.typeHash = runtimeType.hashCode();

    }

      @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture<?> && a_2.c(runtimeType, ((TypeCapture<?>) o).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    @Override
    public final String toString() {
        return a_2.h(runtimeType);
    }
}
