/*
 * Plug-in contract for MainDispatchers: the highest getLoadPriority gets to createDispatcher, and
 * hintOnError follows a failure.
 */
package coroutines;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;

public interface MainDispatcherFactory {
    MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> list);

    int getLoadPriority();

    String hintOnError();
}
