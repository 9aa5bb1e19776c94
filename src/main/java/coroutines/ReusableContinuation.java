/*
 * DispatchedTask that serves as its own Continuation: getDelegate returns this object, so running
 * the task resumes this same object. The constructor passes MODE_UNINITIALIZED to DispatchedTask.
 * Apart from getDelegate and toString, every member ends in throw null, which raises
 * NullPointerException, and so does the constructor.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.DispatchedTaskKt;

public final class ReusableContinuation<T> extends DispatchedTask<T> implements Continuation<T> {
    private volatile Object _reusableCancellableContinuation;

    static {
        AtomicReferenceFieldUpdater.newUpdater(ReusableContinuation.class, Object.class, "_reusableCancellableContinuation");
    }

    @Override
    public final CoroutineContext getContext() {
        throw null;
    }

    @Override
    public final Continuation<T> getDelegate$kotlinx_coroutines_core() {
        return this;
    }

    @Override
    public final Object takeState$kotlinx_coroutines_core() {
        throw null;
    }

    @Override
    public final void resumeWith(Object result) {
        throw null;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + null + ", " + DebugStringsKt.toDebugString(null) + ']';
    }

    public ReusableContinuation() {
        super(DispatchedTaskKt.MODE_UNINITIALIZED);
        if (true) {
            throw null;
        }
    }
}
