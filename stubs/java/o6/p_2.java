// Stand-in for kotlinx.coroutines.MainCoroutineDispatcher.
package o6;

public abstract class p_2 extends a_2 {
}
