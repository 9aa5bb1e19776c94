/*
 * Chooses the Main coroutine dispatcher once, when the class is initialized. The static block
 * loads every MainDispatcherFactory registered through ServiceLoader, keeps the one with the
 * highest load priority and asks it to create the dispatcher, passing it the full list of
 * factories. If no factory is found, or creation throws or yields null, the block throws
 * IllegalStateException and class initialization fails, so the dispatcher field is never read as
 * null.
 */
package coroutines;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class MainDispatchers {
    public static final MainCoroutineDispatcher dispatcher;

    static {
        MainCoroutineDispatcher createdDispatcher = null;
        try {
            String property = System.getProperty("kotlinx.coroutines.fast.service.loader");
            if (property != null) {
                Boolean.parseBoolean(property);
            }
        } catch (SecurityException unused) {
        }
        try {
            Iterator iterator = ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator();
            Intrinsics.checkNotNullParameter(iterator, "<this>");
            Sequence sequence = () -> iterator;
            // ConstrainedOnceSequence allows the iterator to be consumed only once; toList reads
            // it fully, so the same list can be scanned here and then passed on.
            List factories = SequencesKt.toList(!(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : sequence);
            Iterator it = factories.iterator();
            MainDispatcherFactory best = null;
            if (it.hasNext()) {
                MainDispatcherFactory candidate = (MainDispatcherFactory) it.next();
                if (it.hasNext()) {
                    int loadPriority = candidate.getLoadPriority();
                    do {
                        MainDispatcherFactory other = (MainDispatcherFactory) it.next();
                        int otherPriority = other.getLoadPriority();
                        // Strict less-than keeps the earlier factory on equal priority: priorities
                        // 0, 2, 2 choose the second factory.
                        if (loadPriority < otherPriority) {
                            candidate = other;
                            loadPriority = otherPriority;
                        }
                    } while (it.hasNext());
                }
                best = candidate;
            }
            if (best != null) {
                try {
                    createdDispatcher = best.createDispatcher(factories);
                } catch (Throwable th) {
                    // A failing factory leaves createdDispatcher null, so the check below throws.
                    best.hintOnError();
                }
            }
            if (createdDispatcher == null) {
                throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
            }
        } catch (Throwable th2) {
            throw th2;
        }
        dispatcher = createdDispatcher;
    }
}
