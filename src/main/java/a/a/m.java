package a.a;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing, shared through a.
 */
public final class m implements Iterator<Object> {
    
    public static final m a = new m();
    
    private m() {
    }
    
    @Override
    public boolean hasNext() {
        return false;
    }
    
    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
