package coroutines;

import static org.junit.Assert.*;

import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class LimitedDispatcherTest {
    @Test
    public void runsEveryTaskWithinParallelismAndGoesOnAfterAThrow() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        LimitedDispatcher dispatcher = new LimitedDispatcher(new o6.a_2() {
            @Override
            public void k(b6.f_2 context, Runnable block) {
                pool.execute(block);
            }
        }, 2);
        AtomicInteger running = new AtomicInteger(), max = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(60);
        dispatcher.k(b6.h_2.b, () -> { throw new IllegalStateException("expected by the test"); });
        for (int i = 0; i < 60; i++) {
            dispatcher.k(b6.h_2.b, () -> {
                max.accumulateAndGet(running.incrementAndGet(), Math::max);
                try { Thread.sleep(2); } catch (InterruptedException e) { }
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue("max " + max, max.get() <= 2);
        pool.shutdown();
    }
}
