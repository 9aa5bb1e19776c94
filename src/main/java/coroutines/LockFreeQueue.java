/*
 * Unbounded queue built from a chain of LockFreeSegment ring buffers, with _cur pointing at the
 * segment in use. Each operation tries the current segment. When that segment reports that it is
 * full or frozen, the operation calls next() to get its larger copy, moves _cur to it with
 * compare-and-set and retries.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue<E> {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur = new LockFreeSegment<>(8, false);

    public final boolean addLast(E element) {
        while (true) {
            LockFreeSegment segment = (LockFreeSegment) this._cur;
            int result = segment.addLast(element);
            // Segment codes: 0 means stored, 1 means full or frozen so move on, 2 means closed so
            // the element is refused.
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result != 2) {
                    continue;
                }
                return false;
            }
            LockFreeSegment next = segment.next();
            // Spins until this thread moves _cur or sees that another thread already moved it.
            while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {
            }
        }
    }

    public final void close() {
        while (true) {
            LockFreeSegment segment = (LockFreeSegment) this._cur;
            if (segment.close()) {
                return;
            }
            LockFreeSegment next = segment.next();
            while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {
            }
        }
    }

    /**
     * Reads the count from the current segment only; next() carries head and tail into each copy,
     * so the count still holds after growth.
     */
    public final int size() {
        return ((LockFreeSegment) this._cur).size();
    }

    public final E removeFirstOrNull() {
        while (true) {
            LockFreeSegment segment = (LockFreeSegment) this._cur;
            Object first = segment.removeFirst();
            // removed marks a frozen segment; null means empty and goes back to the caller.
            if (first != LockFreeSegment.removed) {
                return (E) first;
            }
            LockFreeSegment next = segment.next();
            while (!CUR_UPDATER.compareAndSet(this, segment, next) && CUR_UPDATER.get(this) == segment) {
            }
        }
    }
}
