package coroutines;

import kotlinx.coroutines.scheduling.TaskContext;

/**
 * getTaskMode() returns whatever task mode was last stored; afterTask() has no effect.
 */
public final class IndexHolder implements TaskContext {
    public int taskMode;

    public IndexHolder(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public void afterTask() {
    }

    @Override
    public int getTaskMode() {
        return this.taskMode;
    }
}
