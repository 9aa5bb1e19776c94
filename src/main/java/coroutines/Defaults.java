package coroutines;

/**
 * Defaults read when MainDispatchers loads.
 */
public final class Defaults {
    /** The number of available processors. */
    public static final int value = Runtime.getRuntime().availableProcessors();
}
