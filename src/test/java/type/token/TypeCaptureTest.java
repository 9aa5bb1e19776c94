/*
 * Checks that TypeCapture compares types by structure. A reflected List<String> equals one built
 * through Gson, with the same hash, and differs from List<Integer> and raw List. toString prints
 * the canonical type name. An anonymous subclass captures its type argument, while a plain
 * no-argument construction throws RuntimeException.
 */
package type.token;

import static org.junit.Assert.*;

import com.google.gson.internal.$Gson$Types;
import java.util.List;
import org.junit.Test;

public class TypeCaptureTest {
    /**
     * Never assigned; it exists only so reflection can read its generic type.
     */
    static List<String> strings;

    @Test
    public void comparesHashesAndPrintsTypes() throws Exception {
        TypeCapture<?> reflected = new TypeCapture<>(TypeCaptureTest.class.getDeclaredField("strings").getGenericType());
        TypeCapture<?> built = new TypeCapture<>($Gson$Types.newParameterizedTypeWithOwner(null, List.class, String.class));
        TypeCapture<?> other = new TypeCapture<>($Gson$Types.newParameterizedTypeWithOwner(null, List.class, Integer.class));
        assertEquals(reflected, built);
        assertEquals(reflected.hashCode(), built.hashCode());
        assertNotEquals(reflected, other);
        assertNotEquals(reflected, new TypeCapture<>(List.class));
        assertEquals("java.util.List<java.lang.String>", reflected.toString());
        assertEquals(reflected, new TypeCapture<List<String>>() { });
        assertThrows(RuntimeException.class, () -> new TypeCapture<List<String>>());
    }
}
