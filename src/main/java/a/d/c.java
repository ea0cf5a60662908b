package a.d;

import java.util.Iterator;

/**
 * A sequence: values read one by one through a new iterator.
 */
public interface c<T> {
    
    Iterator<T> a();
}
