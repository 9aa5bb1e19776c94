/*
 * Checks that LimitedDispatcher, wrapping a dispatcher that hands blocks to an 8-thread pool, runs
 * at most 2 blocks at once. It also checks that queued blocks keep running after some of them
 * throw. The first two of 62 tasks throw. The other 60 track concurrency in running and max, then
 * count down a latch.
 */
package coroutines;

import static org.junit.Assert.*;

import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import org.junit.Test;

public class LimitedDispatcherTest {
    @Test
    public void runsEveryTaskWithinParallelismAndGoesOnAfterAThrow() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread thread = new Thread(r);
            // Swallows the two exceptions the test provokes so they do not end up in the output.
            thread.setUncaughtExceptionHandler((t, e) -> { }); // the reported test exceptions
            return thread;
        });
        LimitedDispatcher dispatcher = new LimitedDispatcher(new CoroutineDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                pool.execute(block);
            }
        }, 2);
        AtomicInteger running = new AtomicInteger(), max = new AtomicInteger();
        // 60 is the 62 tasks minus the two that throw before counting down.
        CountDownLatch done = new CountDownLatch(60);
        for (int i = 0; i < 62; i++) {
            boolean fail = i < 2; // one throwing task per worker
            dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                if (fail) throw new IllegalStateException("expected by the test");
                // Records the peak number of tasks that ran at the same time.
                max.accumulateAndGet(running.incrementAndGet(), Math::max);
                // The 2 ms sleep makes overlaps likely, so running more than 2 at once would show
                // up in max.
                try { Thread.sleep(2); } catch (InterruptedException e) { }
                running.decrementAndGet();
                done.countDown();
            });
        }
        // Fails if any of the 60 tasks has not run within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue("max " + max, max.get() <= 2);
        pool.shutdown();
    }
}
