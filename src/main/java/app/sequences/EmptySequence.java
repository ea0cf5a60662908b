package app.sequences;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

import java.util.Iterator;

/**
 * Holds the one shared empty instance, reached through INSTANCE.
 */
final class EmptySequence implements DropTakeSequence, Sequence {
    
    /**
     * Set by the constructor while the class loads, so it holds the one instance once the class is
     * initialized.
     */
    public static EmptySequence INSTANCE;
    
    // The single shared instance is created when the class is loaded.
    static {
        new EmptySequence();
    }
    
    private EmptySequence() {
        super();
        // Publishing this here is what fills INSTANCE when the static block runs.
        INSTANCE = this;
    }
    
    @Override
    public Iterator iterator() {
        // No elements are ever produced, and every call returns the same shared iterator.
        return EmptyIterator.INSTANCE;
    }
    
}
