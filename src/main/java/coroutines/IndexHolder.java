package coroutines;

import s6.h_2;

/**
 * b() returns whatever index was last stored; a() has no effect.
 */
public final class IndexHolder implements h_2 {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    @Override
    public void a() {
    }

    @Override
    public int b() {
        return this.index;
    }
}
