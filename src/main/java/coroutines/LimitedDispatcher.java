/*
 * Runs coroutine tasks on an underlying dispatcher while capping how many of its own workers are
 * active at once. dispatch queues each task and, when fewer than parallelism workers run, claims a
 * slot under lock and dispatches this object as a Runnable; run then drains the shared lock-free
 * queue. runningWorkers is changed only inside synchronized(lock). Delay calls go to the
 * underlying dispatcher when it implements Delay, and to the default delay otherwise.
 */
package coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.DefaultExecutorKt;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;

public final class LimitedDispatcher extends CoroutineDispatcher implements Runnable, Delay {
    /**
     * Count of claimed worker slots; every increment is checked against parallelism under lock.
     */
    private volatile int runningWorkers;
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final Delay delegate;
    public final LockFreeQueue<Runnable> queue;
    public final Object lock;

    public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        Delay delegate = dispatcher instanceof Delay ? (Delay) dispatcher : null;
        this.delegate = delegate == null ? DefaultExecutorKt.getDefaultDelay() : delegate;
        this.queue = new LockFreeQueue<>();
        this.lock = new Object();
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        this.queue.addLast(runnable);
        if (this.runningWorkers >= this.parallelism) {
            return;
        }
        boolean acquired = true;
        synchronized (this.lock) {
            // Rechecked under lock because another dispatch may have taken the last slot after the
            // earlier unlocked read; this keeps runningWorkers at or below parallelism.
            if (this.runningWorkers >= this.parallelism) {
                acquired = false;
            } else {
                this.runningWorkers++;
            }
        }
        if (acquired) {
            // This object is the Runnable, so the underlying dispatcher runs run() as one worker.
            this.dispatcher.dispatch(this, this);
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
                    CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
                }
                // after a batch of tasks, hand the thread back if the dispatcher asks for it
                if (++processed >= 16 && this.dispatcher.isDispatchNeeded(this)) {
                    // After 16 tasks the worker re-dispatches itself and returns while keeping its
                    // slot, so other work on the underlying dispatcher gets a turn.
                    this.dispatcher.dispatch(this, this);
                    return;
                }
            }
            // Release and recheck share one lock. A dispatch that queued a task, saw the limit
            // reached and returned would otherwise leave that task with no worker, so a non-empty
            // queue reclaims the slot and drains again.
            synchronized (this.lock) {
                this.runningWorkers--;
                if (this.queue.size() == 0) {
                    return;
                }
                this.runningWorkers++;
            }
        }
    }

    @Override
    public final Object delay(long time, Continuation<? super Unit> continuation) {
        return this.delegate.delay(time, continuation);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super Unit> continuation) {
        this.delegate.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return this.delegate.invokeOnTimeout(timeMillis, block, context);
    }
}
