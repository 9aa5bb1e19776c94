// Stand-in for kotlin.coroutines.Continuation: a() is getContext().
package b6;

public interface d<T> {
    f_2 a();
}
