// Stand-in for kotlin.coroutines.EmptyCoroutineContext: b is its INSTANCE.
package b6;

public final class h_2 implements f_2 {
    public static final h_2 b = new h_2();
}
