// Stand-in for kotlin.sequences.Sequence.
package m6;

import java.util.Iterator;

public interface b_2<T> {
    Iterator<T> iterator();
}
