/*
 * Helpers shared by the Robolectric tests. startBackend brings up the backend and clears state
 * left by earlier tests; waitFor drives the main looper while polling a condition. Tests call
 * startBackend first, then waitFor after each action that triggers an asynchronous reply.
 */
package com.brarito.draneza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once per run and waits for the app's asynchronous replies.
 */
public final class TestSupport {
    public static void startBackend() {
        backend.Backend.start();
        try {
            // A test starts with no receivers left registered by an earlier test's activities.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Replies still on their way to an earlier test's screens land now, not during this test.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } catch (RuntimeException | InterruptedException ignored) {
            }
        }
    }

    /**
     * Runs the main looper until condition holds, for at most 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Idles the looper before each check so posted replies run first. After 20 s, the final
        // assertTrue fails with "timed out" unless the condition became true on that last check.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
