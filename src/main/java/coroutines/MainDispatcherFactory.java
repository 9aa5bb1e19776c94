package coroutines;

import java.util.List;

import o6.p_2;

public interface MainDispatcherFactory {
    p_2 createDispatcher(List<? extends MainDispatcherFactory> list);

    /**
     * The factory with the highest value is used; on a tie the first one found wins.
     */
    int getLoadPriority();

    String hintOnError();
}
