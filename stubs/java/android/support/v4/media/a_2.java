// Stand-in for kotlinx.coroutines' service lookup of MainDispatcherFactory: p() is
// ServiceLoader.load(MainDispatcherFactory.class, its class loader).iterator().
package android.support.v4.media;

import java.util.Iterator;
import java.util.ServiceLoader;

import coroutines.MainDispatcherFactory;

public final class a_2 {
    public static Iterator<MainDispatcherFactory> p() {
        return ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator();
    }
}
