/*
 * Turns Java arrays and empty calls into Kotlin sequences, with every empty result being the
 * single shared EmptySequence instance.
 */
package app.sequences;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

class Sequences {
    
    /**
     * Returns an empty sequence.
     */
    public static final <T> Sequence<T> emptySequence() {
        return (Sequence<T>) EmptySequence.INSTANCE;
    }
    
    public static final <T> Sequence<T> sequenceOf(T... elements) {
        
        Intrinsics.checkNotNullParameter(elements, "elements");
        
        // A zero-length array gets the shared empty sequence instead of a new wrapper around the
        // array.
        return (elements.length != 0 ? ArraysKt.asSequence(elements) : emptySequence());
    }
}
