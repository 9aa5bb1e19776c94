// Stand-in for kotlinx.coroutines.CoroutineExceptionHandlerKt (was i2.a_2.B): hands the exception to the
// current thread's uncaught exception handler, as kotlinx does when the context has no handler.
package o6;

public final class CoroutineExceptionHandlerKt {
    public static void handleCoroutineException(b6.f_2 context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
