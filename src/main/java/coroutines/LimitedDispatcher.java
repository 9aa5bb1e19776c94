package coroutines;

import b6.h_2;
import o6.a_2;
import o6.g_2;
import s6.k_2;

/**
 * Runs queued tasks on the wrapped dispatcher with no more than parallelism workers active at
 * once; extra tasks wait in the queue.
 */
public final class LimitedDispatcher extends a_2 implements Runnable, g_2 {
    private volatile int runningWorkers;
    public final a_2 dispatcher;
    public final int parallelism;
    public final g_2 delegate;
    public final LockFreeQueue<Runnable> queue;
    public final Object lock;

    public LimitedDispatcher(k_2 dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        g_2 delegate = (Object) dispatcher instanceof g_2 ? (g_2) (Object) dispatcher : null;
        this.delegate = delegate == null ? o6.f_2.a : delegate;
        this.queue = new LockFreeQueue<>();
        this.lock = new Object();
    }

    @Override
    public final void k(b6.f_2 context, Runnable runnable) {
        // The task is queued before the count is checked, so an already running worker picks it up
        // even when no new worker starts.
        this.queue.addLast(runnable);
        if (this.runningWorkers >= this.parallelism) {
            return;
        }
        boolean acquired = true;
        // Re-checked under the lock so two callers passing the unlocked check together cannot
        // exceed parallelism.
        synchronized (this.lock) {
            if (this.runningWorkers >= this.parallelism) {
                acquired = false;
            } else {
                this.runningWorkers++;
            }
        }
        if (acquired) {
            this.dispatcher.k(this, this);
        }
    }

    @Override
    public final void run() {
        while (true) {
            int processed = 0;
            while (true) {
                Runnable runnable = this.queue.removeFirstOrNull();
                if (runnable == null) {
                    break;
                }
                try {
                    runnable.run();
                } catch (Throwable e) {
                    // A throwing task is reported and the worker moves on to the next one.
                    i2.a_2.B(h_2.b, e);
                }
                // after a batch of tasks, hand the thread back if the dispatcher asks for it
                if (++processed >= 16 && this.dispatcher.l()) {
                    this.dispatcher.k(this, this);
                    return;
                }
            }
            // Decrement and emptiness check share the lock, so a task queued while this worker was
            // finishing still gets a worker.
            synchronized (this.lock) {
                this.runningWorkers--;
                if (this.queue.size() == 0) {
                    return;
                }
                this.runningWorkers++;
            }
        }
    }
}
