// Stand-in for kotlinx.coroutines.CoroutineDispatcher: k is dispatch(context, block), l is isDispatchNeeded.
package o6;

public abstract class a_2 implements b6.f_2 {
    public abstract void k(b6.f_2 context, Runnable block);

    public boolean l() {
        return true;
    }
}
