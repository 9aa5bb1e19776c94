// Stand-in for kotlin.jvm.internal.Intrinsics: d is checkNotNullParameter(value, name).
package h6;

public final class d {
    public static void d(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
