// Stand-in for kotlinx.coroutines.DispatchedTask: b() is getDelegate().
package o6;

public abstract class i_2<T> {
    public abstract b6.d<T> b();
}
