// Stand-in for the Sequence that kotlin's Iterator.asSequence() builds over one iterator.
package m6;

import java.util.Iterator;

public final class d<T> implements b_2<T> {
    private final Iterator<T> iterator;

    public d(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<T> iterator() {
        return iterator;
    }
}
