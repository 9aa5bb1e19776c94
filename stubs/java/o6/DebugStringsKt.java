// Stand-in for kotlinx.coroutines.DebugStringsKt (was i2.a_2.Y): toDebugString is "value@hexAddress".
package o6;

public final class DebugStringsKt {
    public static String toDebugString(Object value) {
        return value + "@" + Integer.toHexString(System.identityHashCode(value));
    }
}
