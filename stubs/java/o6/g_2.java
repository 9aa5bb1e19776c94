// Stand-in for kotlinx.coroutines.Delay (no members are called).
package o6;

public interface g_2 {
}
