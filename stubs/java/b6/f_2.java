// Stand-in for kotlin.coroutines.CoroutineContext (no members are called).
package b6;

public interface f_2 {
}
