// Stand-in for kotlinx.coroutines' DefaultDelay: a is the default Delay.
package o6;

public final class f_2 {
    public static final g_2 a = new g_2() {
    };
}
