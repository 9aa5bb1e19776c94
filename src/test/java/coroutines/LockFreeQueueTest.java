/*
 * Single-threaded check of LockFreeQueue. An empty queue gives null, and FIFO order holds while
 * 300 adds are interleaved with removals. After close, addLast returns false, but items already
 * queued still drain.
 */
package coroutines;

import static org.junit.Assert.*;

import org.junit.Test;

public class LockFreeQueueTest {
    @Test(timeout = 10000)
    public void keepsOrderWhileGrowingThenRefusesAddsOnceClosed() {
        LockFreeQueue<Integer> queue = new LockFreeQueue<>();
        assertNull(queue.removeFirstOrNull());
        int next = 0;
        for (int i = 0; i < 100; i++) assertTrue(queue.addLast(i));
        while (next < 50) assertEquals(next++, (int) queue.removeFirstOrNull());
        // Adds 200 more while 50 are still queued, then checks that the remaining 250 come out in
        // order.
        for (int i = 100; i < 300; i++) assertTrue(queue.addLast(i));
        while (next < 300) assertEquals(next++, (int) queue.removeFirstOrNull());
        assertNull(queue.removeFirstOrNull());
        queue.addLast(7);
        queue.close();
        assertFalse(queue.addLast(8));
        assertEquals(7, (int) queue.removeFirstOrNull());
        assertNull(queue.removeFirstOrNull());
    }
}
