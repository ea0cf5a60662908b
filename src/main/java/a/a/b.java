package a.a;

import a.d.c;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Array helpers.
 */
public class b {
    
    /**
     * Returns a sequence over the elements of the array, read in order each time it is iterated.
     */
    public static <T> c<T> a(final T[] receiver) {
        return new c<T>() {
            @Override
            public Iterator<T> a() {
                return Arrays.asList(receiver).iterator();
            }
        };
    }
}
