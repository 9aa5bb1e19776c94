// Stand-in for kotlin.sequences.SequencesKt: v0 is toList().
package m6;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class c_2 {
    public static <T> List<T> v0(b_2<T> sequence) {
        List<T> list = new ArrayList<>();
        for (Iterator<T> it = sequence.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }
}
