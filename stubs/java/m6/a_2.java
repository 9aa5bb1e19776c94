// Stand-in for kotlin.sequences.ConstrainedOnceSequence: the wrapped sequence may be iterated once.
package m6;

import java.util.Iterator;

public final class a_2<T> implements b_2<T> {
    private b_2<T> sequence;

    public a_2(b_2<T> sequence) {
        this.sequence = sequence;
    }

    @Override
    public synchronized Iterator<T> iterator() {
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        Iterator<T> it = sequence.iterator();
        sequence = null;
        return it;
    }
}
