package coroutines;

import b6.d;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import o6.i_2;

public final class ReusableContinuation<T> extends i_2<T> implements d<T> {
    private volatile Object _reusableCancellableContinuation;

    static {
        AtomicReferenceFieldUpdater.newUpdater(ReusableContinuation.class, Object.class, "_reusableCancellableContinuation");
    }

    @Override
    public final b6.f_2 a() {
        throw null;
    }

    @Override
    public final d<T> b() {
        // Returns this same instance, not a wrapper around it.
        return this;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + null + ", " + i2.a_2.Y(null) + ']';
    }

    public ReusableContinuation() {
        super();
        if (true) {
            throw null;
        }
    }
}
