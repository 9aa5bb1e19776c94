// Stand-in for the two kotlinx.coroutines functions coroutines/ calls under this name:
// B is CoroutineExceptionHandlerKt.handleCoroutineException, Y is DebugStringsKt.toDebugString.
package i2;

public final class a_2 {
    /**
     * Hands the exception to the current thread's uncaught exception handler, as kotlinx does when
     * the context has no handler.
     */
    public static void B(b6.f_2 context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * "value@hexAddress".
     */
    public static String Y(Object value) {
        return value + "@" + Integer.toHexString(System.identityHashCode(value));
    }
}
