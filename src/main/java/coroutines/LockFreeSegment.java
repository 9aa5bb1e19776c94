/*
 * Fixed-size ring buffer that forms one link of LockFreeQueue. Head, tail and the frozen and
 * closed flags share one long that is updated by compare-and-set, while elements sit in an
 * AtomicReferenceArray at position & mask. Head and tail count up modulo 2^30 rather than wrapping
 * at capacity. When the buffer is full, next() freezes it and publishes a copy with twice the
 * capacity. After that this segment only reports frozen, and a writer that reserved a slot before
 * the freeze still stores its element into the copy.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.Symbol;

/*
 * State layout: bits 0-29 head index, bits 30-59 tail index,
 * bit 60 frozen, bit 61 closed.
 */
public final class LockFreeSegment<E> {
    /**
     * Returned by removeFirst on a frozen segment, telling the queue to move to the next one.
     */
    public static final Symbol removed = new Symbol("REMOVE_FROZEN");
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeSegment.class, Object.class, "_next");
    public static final AtomicLongFieldUpdater STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(LockFreeSegment.class, "_state");
    public final int capacity;
    public final boolean single;
    public final int mask;
    private volatile Object _next;
    private volatile long _state;
    public AtomicReferenceArray array;

    public final LockFreeSegment<E> next() {
        while (true) {
            long state = this._state;
            // Bit 60 is the frozen flag; setting it first stops every later add or remove here
            // before the copy is taken.
            if ((state & 1152921504606846976L) == 0) {
                long frozen = state | 1152921504606846976L;
                if (!STATE_UPDATER.compareAndSet(this, state, frozen)) {
                    continue;
                }
                state = frozen;
            }
            while (true) {
                LockFreeSegment<E> next = (LockFreeSegment<E>) this._next;
                if (next != null) {
                    return next;
                }
                // Builds the successor. With capacity 8, head 3 and tail 6, slots 3, 4 and 5 go
                // into a capacity-16 array at the same absolute positions & 15.
                LockFreeSegment<E> copy = new LockFreeSegment<>(this.capacity * 2, this.single);
                int head = (int) ((1073741823L & state) >> 0);
                int tail = (int) ((1152921503533105152L & state) >> 30);
                while (true) {
                    int mask = this.mask;
                    int index = head & mask;
                    if (index == (mask & tail)) {
                        break;
                    }
                    Object element = this.array.get(index);
                    // A null slot was reserved by a writer that has not stored yet; a Placeholder
                    // carrying its position lets that writer fill the copy later.
                    if (element == null) {
                        element = new Placeholder(head);
                    }
                    copy.array.set(copy.mask & head, element);
                    head++;
                }
                copy._state = (-1152921504606846977L) & state;
                // Only one copy is published; any other copy is dropped and the outer loop returns
                // the published one.
                while (!NEXT_UPDATER.compareAndSet(this, null, copy) && NEXT_UPDATER.get(this) == null) {
                }
            }
        }
    }

    public LockFreeSegment(int capacity, boolean single) {
        this.capacity = capacity;
        this.single = single;
        this.mask = capacity - 1;
        this._next = null;
        this._state = 0L;
        this.array = new AtomicReferenceArray(capacity);
        // mask must fit the 30-bit index fields, and capacity must be a power of two so that
        // position & mask picks a slot. 8 passes because 8 & 7 is 0, while 12 fails because 12 &
        // 11 is 8.
        if (this.mask > 1073741823) {
            throw new IllegalStateException("Check failed.");
        }
        if ((capacity & this.mask) != 0) {
            throw new IllegalStateException("Check failed.");
        }
    }

    public final int addLast(E e) {
        while (true) {
            long state = this._state;
            // A frozen or closed segment accepts nothing: closed reports 2, and frozen alone
            // reports 1.
            if ((3458764513820540928L & state) != 0) {
                return (state & 2305843009213693952L) != 0 ? 2 : 1;
            }
            int head = (int) ((1073741823L & state) >> 0);
            int tail = (int) ((1152921503533105152L & state) >> 30);
            int mask = this.mask;
            // Full when tail is two short of head modulo capacity, so with capacity 8 and head 0
            // at most 6 elements fit; result 1 makes the queue grow.
            if (((tail + 2) & mask) == (head & mask)) {
                return 1;
            }
            // With several consumers, a non-null slot at tail means a remover has advanced head
            // but not yet cleared that slot.
            if (!this.single && this.array.get(tail & mask) != null) {
                int capacity = this.capacity;
                // retry instead of growing while a large segment is at most half full
                if (capacity >= 1024 && ((tail - head) & 1073741823) <= capacity >> 1) {
                    continue;
                }
                return 1;
            }
            // The slot is reserved by advancing tail first and the element is stored after the
            // compare-and-set, which is why readers can meet a null slot.
            int newTail = (tail + 1) & 1073741823;
            if (STATE_UPDATER.compareAndSet(
                    this,
                    state,
                    (-1152921503533105153L & state)
                            | ((long) newTail << 30))) {
                this.array.set(tail & mask, e);
                LockFreeSegment<E> segment = this;
                // If the segment froze between reservation and store, its copies may hold a
                // Placeholder for this position; the element is written into each successor whose
                // slot still holds the matching Placeholder, stopping at the first that does not.
                while ((segment._state & 1152921504606846976L) != 0) {
                    segment = segment.next();
                    Object current = segment.array.get(segment.mask & tail);
                    if ((current instanceof Placeholder) && ((Placeholder) current).index == tail) {
                        segment.array.set(segment.mask & tail, e);
                    } else {
                        segment = null;
                    }
                    if (segment == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    /**
     * Sets bit 61 unless the segment is frozen: true means it is closed now or already was, and
     * false sends the queue on to the next segment.
     */
    public final boolean close() {
        long state;
        do {
            state = this._state;
            if ((state & 2305843009213693952L) != 0) {
                return true;
            }
            if ((state & 1152921504606846976L) != 0) {
                return false;
            }
        } while (!STATE_UPDATER.compareAndSet(
                this, state, state | 2305843009213693952L));
        return true;
    }

    /**
     * Masking the difference handles wraparound: head 1073741822 and tail 1 give 3.
     */
    public final int size() {
        long state = this._state;
        return 1073741823 & (((int) ((1152921503533105152L & state) >> 30))
                - ((int) ((1073741823L & state) >> 0)));
    }

    public final boolean isEmpty() {
        long state = this._state;
        return ((int) ((1073741823L & state) >> 0)) == ((int) ((1152921503533105152L & state) >> 30));
    }

    public final Object removeFirst() {
        long newHead;
        Object obj;
        while (true) {
            long state = this._state;
            if ((state & 1152921504606846976L) != 0) {
                return removed;
            }
            int head = (int) ((1073741823L & state) >> 0);
            int mask = this.mask;
            int index = mask & head;
            if ((((int) ((1152921503533105152L & state) >> 30)) & mask) == index) {
                return null;
            }
            obj = this.array.get(index);
            // The slot is reserved but its element is not stored yet: a single consumer reports
            // empty, and several consumers spin until the producer stores it.
            if (obj == null) {
                if (this.single) {
                    return null;
                }
                continue;
            }
            // A Placeholder stands for an element its producer has not copied in yet, so the
            // segment counts as empty for now.
            if (obj instanceof Placeholder) {
                return null;
            }
            newHead = ((long) ((head + 1) & 1073741823)) << 0;
            if (STATE_UPDATER.compareAndSet(
                    this,
                    state,
                    (state & -1073741824L) | newHead)) {
                this.array.set(this.mask & head, null);
                return obj;
            }
            // With one consumer, the failed compare-and-set can only come from a tail advance, a
            // close or a freeze, so obj is still this consumer's; the loop below advances head in
            // whichever segment is now live.
            if (this.single) {
                break;
            }
        }
        LockFreeSegment<E> segment = this;
        while (true) {
            long state = segment._state;
            int head = (int) ((1073741823L & state) >> 0);
            if ((1152921504606846976L & state) != 0) {
                segment = segment.next();
            } else {
                if (!STATE_UPDATER.compareAndSet(
                        segment,
                        state,
                        (state & -1073741824L) | newHead)) {
                    continue;
                }
                segment.array.set(segment.mask & head, null);
                segment = null;
            }
            if (segment == null) {
                return obj;
            }
        }
    }

    /**
     * Fills a copied slot whose element was reserved but not yet stored; index holds the absolute
     * position so that addLast can match it.
     */
    public static final class Placeholder {
        public final int index;

        public Placeholder(int index) {
            this.index = index;
        }
    }
}
